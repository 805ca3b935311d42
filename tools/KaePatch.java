// Makes kotlin-android-extensions load in kotlin-maven-plugin's plain kotlin-compiler:
// the jar is built against kotlin-compiler-embeddable, where IntelliJ lives under
// org/jetbrains/kotlin/com/intellij, and from Kotlin 1.8 on its registrar first reports
// "no longer supported" as an error. This rewrites the relocated names in every class's
// constant pool and skips that one call. Usage: java tools/KaePatch.java in.jar out.jar
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.zip.*;

/**
 * Copies a jar entry by entry, rewriting the relocated IntelliJ package prefix inside every
 * class's constant pool and blanking one byte sequence in the registrar class. main streams each
 * entry through relocate, then scans that one class for CALL and overwrites each match with zeros,
 * counting matches. relocate parses only the constant pool and copies the rest of the class
 * verbatim, so pool indexes never move and CALL's fixed operands stay valid after relocation.
 */
public class KaePatch {
    /**
     * Plain substring replacement also hits descriptors, e.g.
     * "Lorg/jetbrains/kotlin/com/intellij/openapi/project/Project;" becomes
     * "Lcom/intellij/openapi/project/Project;".
     */
    static final String FROM = "org/jetbrains/kotlin/com/intellij/", TO = "com/intellij/";
    // getstatic Companion; aload_2; invokevirtual reportRemovedError
    static final byte[] CALL = {(byte) 0xB2, 0x00, 0x30, 0x2C, (byte) 0xB6, 0x00, 0x34};

    public static void main(String[] args) throws IOException {
        int nops = 0;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) data = relocate(data);
                if (e.getName().equals("org/jetbrains/kotlin/android/synthetic/AndroidComponentRegistrar.class")) {
                    for (int i = 0; i + CALL.length <= data.length; i++) {
                        boolean match = true;
                        for (int j = 0; j < CALL.length && match; j++) match = data[i + j] == CALL[j];
                        // Opcode 0 is nop, so the two pushes and the call that consumes them
                        // vanish together, leaving the operand stack balanced.
                        if (match) { for (int j = 0; j < CALL.length; j++) data[i + j] = 0; nops++; }
                    }
                }
                // A fresh entry copies only the name from the input entry.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
        // Checked after out.jar is already written and closed, so a bad count still leaves the
        // file on disk.
        if (nops != 1) throw new IllegalStateException("reportRemovedError call found " + nops + " times");
    }

    static byte[] relocate(byte[] c) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(c));
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        // The count is one more than the number of slots, since index 0 is unused; hence the loop
        // starts at 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {
                    byte[] s = new byte[in.readUnsignedShort()];
                    in.readFully(s);
                    // ISO-8859-1 maps each byte to one char, so modified UTF-8 round-trips byte
                    // for byte.
                    String str = new String(s, StandardCharsets.ISO_8859_1).replace(FROM, TO);
                    byte[] r = str.getBytes(StandardCharsets.ISO_8859_1);
                    out.writeShort(r.length);
                    out.write(r);
                    break;
                }
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt()); break;
                case 5: case 6:
                    // Long and double constants occupy two slots, so the next index is skipped.
                    out.writeLong(in.readLong()); i++; break;
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort()); break;
                case 15:
                    out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                default:
                    throw new IOException("constant pool tag " + tag);
            }
        }
        // Fields, methods and attributes refer to the pool only by index and are copied unchanged.
        out.write(in.readAllBytes());
        return buf.toByteArray();
    }
}

#!/usr/bin/env bash
# Runs in generate-sources (pom.xml). Unpacks the AARs (classes into target/classes), patches
# kotlin-android-extensions, and runs Debian's aapt over the app's and the AARs' resources: R for
# every package, and the resource package (target/resources.ap_) that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
PKG=com.garvatro

# 1. AARs: unpack each once; their classes go into target/classes.
mkdir -p $T/classes
for aar in $T/aars/*.aar; do
  d=${aar%.aar}
  [ -d "$d" ] && continue
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  # aapt v1 rejects framework attrs re-declared with a format (constraintlayout).
  [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
done

# 2. kotlin-android-extensions, made loadable by kotlin-maven-plugin (tools/KaePatch.java).
kae_in=$(ls $T/kae/kotlin-android-extensions-*.jar)
[ $T/kae/patched.jar -nt "$kae_in" ] || java tools/KaePatch.java "$kae_in" $T/kae/patched.jar

# 3. Resources, rerun only when they change.
stamp=$T/res.stamp
if [ -f $stamp ] && [ -f $T/classes/androidx/appcompat/R.class ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml $T/aars -newer $stamp -print -quit)" ]; then
  exit 0
fi
resdirs=() packages=()
for d in $T/aars/*/; do
  [ -d "$d/res" ] && resdirs+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# Forward @id references (declared later as @+id) need the ids declared up front.
mkdir -p $T/res-ids/values
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res $T/aars/*/res 2>/dev/null | sed 's|@+id/||' | sort -u |
    sed 's|.*|<item type="id" name="&"/>|'
  echo '</resources>'; } > $T/res-ids/values/ids.xml
rm -rf $T/generated-sources/r $T/r-libs && mkdir -p $T/generated-sources/r $T/r-libs
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" -S $T/res-ids \
  -I $FRAMEWORK --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J $T/r-libs -F $T/resources.ap_
# The app's R is a source of the build; the libraries' R classes are compiled here, once per change.
mkdir -p $T/generated-sources/r/com/garvatro
mv $T/r-libs/com/garvatro/R.java $T/generated-sources/r/com/garvatro/
javac -nowarn -encoding UTF-8 -source 8 -target 8 -d $T/classes $(find $T/r-libs -name R.java) 2>&1 | grep -v '^warning\|^[0-9]* warning' || true
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$PKG
EOF
touch $stamp

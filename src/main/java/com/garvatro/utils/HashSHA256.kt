package com.garvatro.utils

import java.security.MessageDigest

/**
 * The SHA-256 of [text] (UTF-8), as lowercase hex.
 */
class HashSHA256(private val text: String) {
    override fun toString(): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray())
            .joinToString("") { "%02x".format(it) }
}

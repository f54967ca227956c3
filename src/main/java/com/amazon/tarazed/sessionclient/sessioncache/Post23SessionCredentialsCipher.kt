package com.amazon.tarazed.sessionclient.sessioncache

import android.content.Context
import android.os.Build
import com.amazon.tarazed.logging.TarazedSessionLogger
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the cached session credentials with AES-GCM under a key of this app, kept in its
 * no-backup files so it never leaves the device, in device protected storage (from API 24) so that
 * the credentials can be read before the user unlocks the device after a reboot. Each message is
 * its random IV followed by the ciphertext.
 */
class Post23SessionCredentialsCipher(
    private val logger: TarazedSessionLogger,
    private val context: Context,
) {
    private val random = SecureRandom()

    @Throws(GeneralSecurityException::class)
    fun encrypt(plain: ByteArray): ByteArray {
        val iv = ByteArray(IV_BYTES).also(random::nextBytes)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key(), GCMParameterSpec(TAG_BITS, iv))
        return iv + cipher.doFinal(plain)
    }

    @Throws(GeneralSecurityException::class)
    fun decrypt(message: ByteArray): ByteArray {
        if (message.size <= IV_BYTES) throw GeneralSecurityException("Message too short")
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key(), GCMParameterSpec(TAG_BITS, message, 0, IV_BYTES))
        return cipher.doFinal(message, IV_BYTES, message.size - IV_BYTES)
    }

    @Synchronized
    private fun key(): SecretKey {
        val storage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) context.createDeviceProtectedStorageContext() else context
        val file = File(storage.noBackupFilesDir, KEY_FILE)
        try {
            if (file.length() == KEY_BYTES.toLong()) return SecretKeySpec(file.readBytes(), "AES")
            logger.logInfo(TAG, "Creating the session credentials key")
            val key = KeyGenerator.getInstance("AES").apply { init(KEY_BYTES * 8, random) }.generateKey()
            file.writeBytes(key.encoded)
            return key
        } catch (e: IOException) {
            throw GeneralSecurityException("Session credentials key unavailable", e)
        }
    }

    companion object {
        private const val TAG = "Post23SessionCredentialsCipher"
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val KEY_FILE = "tarazed_session_credentials.key"
        private const val KEY_BYTES = 32
        private const val IV_BYTES = 12
        private const val TAG_BITS = 128
    }
}

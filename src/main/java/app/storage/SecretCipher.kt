package app.storage

import android.content.Context
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the stored target list (it holds the Kodi passwords) with AES-256/GCM. The key is made
 * once with SecureRandom and kept in the app's private preferences. The stored form is
 * Base64(iv + ciphertext + tag). App.onCreate hands over the context with [init].
 */
object SecretCipher {
    private const val PREFS_NAME = "secret_cipher"
    private const val KEY_NAME = "aes_key"
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val IV_BYTES = 12
    private const val TAG_BITS = 128

    private val random = SecureRandom()

    @Volatile
    private var context: Context? = null

    @Volatile
    private var key: SecretKeySpec? = null

    fun init(context: Context) {
        this.context = context.applicationContext
        key = null
    }

    fun encrypt(plain: String): String {
        val iv = ByteArray(IV_BYTES).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key(), GCMParameterSpec(TAG_BITS, iv))
        return Base64.getEncoder().encodeToString(iv + cipher.doFinal(plain.toByteArray(Charsets.UTF_8)))
    }

    /**
     * A value that does not decrypt with this app's key (damaged, or written under another key)
     * gives an empty string, which the readers treat as nothing stored.
     */
    fun decrypt(stored: String): String {
        val key = key()
        return runCatching {
            val bytes = Base64.getDecoder().decode(stored)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, bytes, 0, IV_BYTES))
            String(cipher.doFinal(bytes, IV_BYTES, bytes.size - IV_BYTES), Charsets.UTF_8)
        }.getOrDefault("")
    }

    @Synchronized
    private fun key(): SecretKeySpec {
        key?.let { return it }
        val ctx = checkNotNull(context) { "SecretCipher.init was not called" }
        val prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val encoded = prefs.getString(KEY_NAME, null) ?: run {
            val fresh = Base64.getEncoder().encodeToString(ByteArray(32).also { random.nextBytes(it) })
            // commit, not apply: the key must be on disk before anything is encrypted with it.
            prefs.edit().putString(KEY_NAME, fresh).commit()
            fresh
        }
        return SecretKeySpec(Base64.getDecoder().decode(encoded), "AES").also { key = it }
    }
}

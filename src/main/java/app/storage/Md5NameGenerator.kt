/*
 * Derives a name by hashing the input's UTF-8 bytes with MD5 and printing the digest's magnitude
 * in base 36.
 */
package app.storage

import android.util.Log
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

internal class Md5NameGenerator : NameGenerator {

    companion object {}

    override fun generateName(name: String?): String {
        // BigInteger reads the digest bytes as a signed two's-complement number, so abs() keeps
        // the result free of a minus sign.
        return BigInteger(md5Digest(name?.toByteArray(Charsets.UTF_8))).abs().toString(36)
    }

    private fun md5Digest(data: ByteArray?): ByteArray? {
        val digest: MessageDigest
        return try {
            digest = MessageDigest.getInstance("MD5")
            if (data != null) digest.update(data)
            return digest.digest()
        } catch (e: NoSuchAlgorithmException) {
            Log.e("_file_agent_", e.toString());
            null
        }
    }
}

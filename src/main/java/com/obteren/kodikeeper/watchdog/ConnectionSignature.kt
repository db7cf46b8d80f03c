package com.obteren.kodikeeper.watchdog

import com.obteren.kodikeeper.data.KodiTarget
import java.security.MessageDigest

/**
 * Lowercase hex SHA-256 over a target's package name, host, port, username and
 * password, joined by "|".
 */
object ConnectionSignature {
      fun of(target: KodiTarget): String {
            val input =
                    listOf(target.packageName, target.host, target.port, target.username, target.password)
                            .joinToString("|")
                val md = MessageDigest.getInstance("SHA-256")
                // Each byte becomes two hex digits, so the signature is always 64 characters.
                return md.digest(input.toByteArray(Charsets.UTF_8)).joinToString("") { b ->
                        "%02x".format(b)
                      }
          }
    }

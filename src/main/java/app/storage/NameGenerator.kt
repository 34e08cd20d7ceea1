/*
 * Contract for turning an optional input name into a generated string name.
 */
package app.storage

interface NameGenerator {
    fun generateName(name: String?) : String
}

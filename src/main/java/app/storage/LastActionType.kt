package app.storage

/**
 * The kind of a last-action record under the name the Home view model uses.
 */
typealias LastActionType = com.obteren.kodikeeper.data.LastActionKind

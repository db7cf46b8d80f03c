package compose.pointer;

/**
 * The passes one pointer event goes through: down the tree first, then up, then down again.
 */
public enum PointerPass {
    Initial,
    Main,
    Final
}

package norbevik.www.kdpro.util;

/**
 * Hex text to bytes and back, as the BLE library's HexUtil does it: two lowercase digits per byte.
 */
public class HexUtil extends com.clj.fastble.utils.HexUtil {
}

package moth.butterflyapi.text;

import java.util.Locale;
import java.util.Objects;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

/**
 * Hex color parsing and coloring helpers for text.
 */
public final class TextColors {
	private TextColors() {
	}

	/**
	 * Parses a hex color string into a 24-bit RGB integer.
	 *
	 * <p>Accepted formats are {@code RRGGBB}, {@code #RRGGBB}, and {@code 0xRRGGBB}.
	 * Alpha must be omitted; use {@link #argb(String)} for shadow colors that include alpha.</p>
	 *
	 * @param hexColor accepted formats are {@code RRGGBB}, {@code #RRGGBB}, and {@code 0xRRGGBB}
	 * @return RGB integer with the alpha channel cleared
	 */
	public static int rgb(String hexColor) {
		Objects.requireNonNull(hexColor, "hexColor");
		// Trimming and lowercasing let " #FF6666 " and "0XFF6666" parse the same; lowercasing is
		// also what makes the "0x" check match "0X".
		String value = hexColor.trim().toLowerCase(Locale.ROOT);
		if (value.startsWith("#")) {
			value = value.substring(1);
		} else if (value.startsWith("0x")) {
			value = value.substring(2);
		}

		// Checked after the prefix is removed, so short forms like "#FFF" and eight-digit values
		// are rejected; non-hex digits still fail in parseInt with NumberFormatException.
		if (value.length() != 6) {
			throw new IllegalArgumentException("Expected a 6-digit RGB hex color: " + hexColor);
		}

		return Integer.parseInt(value, 16) & 0x00FFFFFF;
	}

	/**
	 * Parses a hex color string into an ARGB integer.
	 *
	 * <p>Accepted formats are {@code RRGGBB}, {@code #RRGGBB}, {@code 0xRRGGBB},
	 * {@code AARRGGBB}, {@code #AARRGGBB}, and {@code 0xAARRGGBB}. Six-digit values become
	 * fully opaque; eight-digit values preserve their alpha channel.</p>
	 *
	 * @param hexColor accepted formats are {@code RRGGBB}, {@code #RRGGBB}, {@code 0xRRGGBB},
	 *                 {@code AARRGGBB}, {@code #AARRGGBB}, and {@code 0xAARRGGBB}
	 * @return ARGB integer, with alpha preserved or defaulted to opaque for six-digit input
	 */
	public static int argb(String hexColor) {
		Objects.requireNonNull(hexColor, "hexColor");
		String value = hexColor.trim().toLowerCase(Locale.ROOT);
		if (value.startsWith("#")) {
			value = value.substring(1);
		} else if (value.startsWith("0x")) {
			value = value.substring(2);
		}

		if (value.length() == 6) {
			// Six digits get alpha 0xFF, so "#FF6666" becomes 0xFFFF6666 and is fully opaque.
			return 0xFF000000 | (Integer.parseInt(value, 16) & 0x00FFFFFF);
		}
		if (value.length() == 8) {
			// Eight digits can exceed Integer.MAX_VALUE, so they are parsed as a long and the cast
			// keeps the low 32 bits; "80FF0000" becomes a negative int with alpha 0x80.
			return (int) Long.parseLong(value, 16);
		}

		throw new IllegalArgumentException("Expected a 6-digit RGB or 8-digit ARGB hex color: " + hexColor);
	}

	/**
	 * Formats RGB as a section-prefixed hex marker: {@code §#RRGGBB}.
	 *
	 * @param hexColor hex color accepted by {@link #rgb(String)}
	 * @return legacy inline hex color marker
	 */
	public static String legacyHex(String hexColor) {
		int rgb = rgb(hexColor);
		// %06X pads with zeros, so 0x0000FF becomes "§#0000FF" rather than "§#FF".
		return String.format(Locale.ROOT, "\u00a7#%06X", rgb);
	}

	/**
	 * Applies a hex color to a style while preserving the rest of that style.
	 *
	 * @param style style to color
	 * @param hexColor accepted formats are {@code RRGGBB}, {@code #RRGGBB}, and {@code 0xRRGGBB}
	 * @return style with the requested RGB color
	 */
	public static class_2583 color(class_2583 style, String hexColor) {
		return style.method_36139(rgb(hexColor));
	}

	/**
	 * Colors a copy of a text object while preserving the rest of its style.
	 *
	 * @param text text whose copy should receive the color
	 * @param hexColor accepted formats are {@code RRGGBB}, {@code #RRGGBB}, and {@code 0xRRGGBB}
	 * @return copied text with the color applied
	 */
	public static class_5250 color(class_2561 text, String hexColor) {
		return text.method_27661().method_27694(style -> color(style, hexColor));
	}

	/**
	 * Creates a colored literal component from a hex string.
	 *
	 * @param text literal string
	 * @param hexColor accepted formats are {@code RRGGBB}, {@code #RRGGBB}, and {@code 0xRRGGBB}
	 * @return styled literal component
	 */
	public static class_5250 literal(String text, String hexColor) {
		return class_2561.method_43470(text).method_27694(style -> color(style, hexColor));
	}
}

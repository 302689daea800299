// Stand-in for amulyakhare TextDrawable (com.amulyakhare.textdrawable.util.ColorGenerator), which
// Maven Central does not serve. Picks a stable colour for a key from a palette.
package com.amulyakhare.textdrawable.util;

import java.util.Arrays;
import java.util.List;

public class ColorGenerator {

    public static ColorGenerator MATERIAL;

    static {
        // Material Design 300 tones
        MATERIAL = create(Arrays.asList(
                0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd, 0xff7986cb, 0xff64b5f6,
                0xff4fc3f7, 0xff4dd0e1, 0xff4db6ac, 0xff81c784, 0xffaed581, 0xffdce775,
                0xfffff176, 0xffffd54f, 0xffffb74d, 0xffff8a65, 0xffa1887f, 0xff90a4ae));
    }

    private final List<Integer> mColors;

    public static ColorGenerator create(List<Integer> colorList) {
        return new ColorGenerator(colorList);
    }

    private ColorGenerator(List<Integer> colorList) {
        mColors = colorList;
    }

    public int getColor(Object key) {
        return mColors.get(Math.abs(key == null ? 0 : key.hashCode()) % mColors.size());
    }
}

package com.galnoria.bassbooster.bassboostcomponent.library.utils;

public class MixColor {
    /**
     * Mixes two colors.
     * @param colorA The first color.
     * @param colorB The second color.
     * @param amount How much of the first color to use in mixing. Example: 0.33
     * @return The color mixed by the amount of the first.
     */
    @SuppressWarnings("unused")
    public static int mixTwoColors( int colorA, int colorB, float amount )
    {
        // Each channel is blended separately, taking amount of colorA and 1 - amount of colorB,
        // and the cast truncates. For example, black and white at 0.5 give 127 per colour channel
        // and alpha 255, so the result is 0xFF7F7F7F.
        final float amountOfColorB = 1 - amount;
        final int ca = (int) ((amount * ((colorA >> 24) & 0xFF)) + amountOfColorB * ((colorB >> 24) & 0xFF));
        final int cr = (int) ((amount * ((colorA >> 16) & 0xFF)) + amountOfColorB * ((colorB >> 16) & 0xFF));
        final int cg = (int) ((amount * ((colorA >> 8) & 0xFF)) + amountOfColorB * ((colorB >> 8) & 0xFF));
        final int cb = (int) ((amount * ((colorA) & 0xFF)) + amountOfColorB * ((colorB) & 0xFF));
        return (ca & 0xFF) << 24 | (cr & 0xFF) << 16 | (cg & 0xFF) << 8 | (cb & 0xFF) << 0;
    }
}

/*
 * Defines a coin item tied to one CoinType. Using it returns the held stack unchanged. When the
 * config enables sound effects and world.field_9236 is false, it also plays a sound pitched by the
 * coin's value.
 */
package com.cyritra.item;

import com.cyritra.config.ModConfig;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class CoinItem extends class_1792 {
    /**
     * Fixed at construction; both the sound pitch and getCopperValue read their value from it.
     */
    private final CoinType coinType;

    public CoinItem(class_1792.class_1793 settings, CoinType coinType) {
        super(settings);
        this.coinType = coinType;
    }

    public CoinType getCoinType() {
        return coinType;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        // Play a coin sound, pitched by coin value, if enabled in config
        if (ModConfig.getInstance().playSoundEffects && !world.field_9236) {
            // Pitch is 1.5 plus copperValue/1000, e.g. copper (1) gives 1.501 and gold (100) gives
            // 1.6.
            world.method_8396(null, user.method_24515(), class_3417.field_14627,
                class_3419.field_15248, 0.3f, 1.5f + coinType.getCopperValue() / 1000f);
        }

        return class_1271.method_29237(stack, world.method_8608());
    }

    public int getCopperValue() {
        return coinType.getCopperValue();
    }
}

/*
 * Moves the custom MSI button after the options screen has laid out its widgets, so it sits 2
 * pixels right of the sound settings button on the same row. It scans the screen's children once
 * for both buttons.
 */
package org.priverel.msi.mixin;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.priverel.msi.client.gui.MsiButton;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(OptionsScreen.class)
public class OptionsScreenMixin {
    @Inject(method = "repositionElements", at = @At("RETURN"))
    private void msi$repositionButton(CallbackInfo ci) {
        OptionsScreen screen = (OptionsScreen) (Object) this;
        // The sound button is matched by its translated display text, so the comparison holds in
        // any client language.
        MutableComponent component = Component.translatable("options.sounds");
        MsiButton msi_btn = null;
        Button sound_btn = null;
        for (GuiEventListener child : screen.children()) {
            // The MSI button is picked out first, before the label check on Buttons.
            if (child instanceof MsiButton btn) {
                msi_btn = btn;
                // Skipping ahead means the MSI button can never be taken as the sound button.
                continue;
            }
            // If several buttons share the label, the last one found wins.
            if (child instanceof Button button && button.getMessage().getString().equals(component.getString())) {
                sound_btn = button;
            }
        }
        // If either button is absent, nothing moves; with the sound button at x=10 and width 150,
        // the MSI button lands at x=162.
        if (sound_btn != null && msi_btn != null) {
            // Place the MSI button just right of the sound settings button
            msi_btn.setPosition(sound_btn.getX() + sound_btn.getWidth() + 2, sound_btn.getY());
        }
    }
}

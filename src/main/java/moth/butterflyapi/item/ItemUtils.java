/*
 * Builds attribute modifier sets for item settings. It turns a wanted total attack speed into an
 * offset from a fixed base of 4.0. The settings helpers only attach the set built by the matching
 * attribute method.
 */
package moth.butterflyapi.item;

import java.util.Objects;

import net.minecraft.class_1322;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_9274;
import net.minecraft.class_9285;

public final class ItemUtils {
	public static final double PLAYER_BASE_ATTACK_SPEED = 4.0;

	private ItemUtils() {
	}

	/**
	 * Subtracts the base so that base plus modifier equals the requested value: 1.6 gives -2.4,
	 * and 4.0 - 2.4 = 1.6.
	 */
	public static double attackSpeedModifier(double displayedAttackSpeed) {
		return displayedAttackSpeed - PLAYER_BASE_ATTACK_SPEED;
	}

	public static class_1792.class_1793 displayedAttackSpeed(class_1792.class_1793 settings, class_2960 modifierId, double displayedAttackSpeed) {
		Objects.requireNonNull(settings, "settings");
		return settings.method_57348(attackSpeedAttributes(modifierId, displayedAttackSpeed));
	}

	public static class_1792.class_1793 combatAttributes(class_1792.class_1793 settings, class_2960 modifierId, double attackDamage, double displayedAttackSpeed) {
		Objects.requireNonNull(settings, "settings");
		return settings.method_57348(combatAttributes(modifierId, attackDamage, displayedAttackSpeed));
	}

	/**
	 * A null modifierId throws before the builder is created.
	 */
	public static class_9285 attackSpeedAttributes(class_2960 modifierId, double displayedAttackSpeed) {
		class_2960 checkedId = Objects.requireNonNull(modifierId, "modifierId");
		return class_9285.method_57480()
			.method_57487(
				class_5134.field_23723,
				new class_1322(checkedId.method_48331("_attack_speed"), attackSpeedModifier(displayedAttackSpeed), class_1322.class_1323.field_6328),
				class_9274.field_49217
			)
			.method_57486();
	}

	/**
	 * Damage is passed through as given, while speed is offset from the base. The two modifiers
	 * get separate ids from the "_attack_damage" and "_attack_speed" suffixes on modifierId, and
	 * both use slot group field_49217.
	 */
	public static class_9285 combatAttributes(class_2960 modifierId, double attackDamage, double displayedAttackSpeed) {
		class_2960 checkedId = Objects.requireNonNull(modifierId, "modifierId");
		return class_9285.method_57480()
			.method_57487(
				class_5134.field_23721,
				new class_1322(checkedId.method_48331("_attack_damage"), attackDamage, class_1322.class_1323.field_6328),
				class_9274.field_49217
			)
			.method_57487(
				class_5134.field_23723,
				new class_1322(checkedId.method_48331("_attack_speed"), attackSpeedModifier(displayedAttackSpeed), class_1322.class_1323.field_6328),
				class_9274.field_49217
			)
			.method_57486();
	}

}

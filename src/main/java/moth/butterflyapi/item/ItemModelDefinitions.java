/*
 * Builds the JSON text for item assets: an item definition that points at one model, and model
 * files made from a parent and a texture. SeparateGuiHeldModels ties an item id to a GUI model and
 * a held model. It derives their asset paths and writes an item definition that picks between the
 * two models by display context. All output goes through one shared pretty-printing Gson, so every
 * string is indented, multi-line JSON.
 */
package moth.butterflyapi.item;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Objects;

import net.minecraft.class_2960;

public final class ItemModelDefinitions {
	/**
	 * Gson is safe to share across threads for serialization, so one static instance serves every
	 * call.
	 */
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	private ItemModelDefinitions() {
	}

	/**
	 * Both model ids are derived from itemId by passing "item/" to method_45138, and the held id
	 * also gets method_48331("_held"). A null itemId throws before either id is derived.
	 */
	public static SeparateGuiHeldModels separateGuiAndHeld(class_2960 itemId) {
		Objects.requireNonNull(itemId, "itemId");
		class_2960 guiModel = itemId.method_45138("item/");
		class_2960 heldModel = itemId.method_45138("item/").method_48331("_held");
		return separateGuiAndHeld(itemId, guiModel, heldModel);
	}

	public static SeparateGuiHeldModels separateGuiAndHeld(class_2960 itemId, class_2960 guiModel, class_2960 heldModel) {
		return new SeparateGuiHeldModels(
			Objects.requireNonNull(itemId, "itemId"),
			Objects.requireNonNull(guiModel, "guiModel"),
			Objects.requireNonNull(heldModel, "heldModel")
		);
	}

	/**
	 * Writes {"model": {"type": "minecraft:model", "model": "<id>"}}, with the inner object built
	 * by modelObject.
	 */
	public static String modelDefinitionJson(class_2960 model) {
		JsonObject root = new JsonObject();
		root.add("model", modelObject(model));
		return GSON.toJson(root);
	}

	public static String generatedModelJson(class_2960 texture) {
		return texturedModelJson("minecraft:item/generated", texture);
	}

	public static String handheldModelJson(class_2960 texture) {
		return texturedModelJson("minecraft:item/handheld", texture);
	}

	/**
	 * Writes {"parent": parent, "textures": {"layer0": texture}}. A null parent or texture throws
	 * NullPointerException before anything is serialized.
	 */
	public static String texturedModelJson(String parent, class_2960 texture) {
		JsonObject root = new JsonObject();
		root.addProperty("parent", Objects.requireNonNull(parent, "parent"));
		JsonObject textures = new JsonObject();
		textures.addProperty("layer0", Objects.requireNonNull(texture, "texture").toString());
		root.add("textures", textures);
		return GSON.toJson(root);
	}

	private static JsonObject modelObject(class_2960 model) {
		JsonObject object = new JsonObject();
		object.addProperty("type", "minecraft:model");
		object.addProperty("model", model.toString());
		return object;
	}

	/**
	 * The compact constructor repeats the null checks, so records built directly get the same
	 * guarantee as those built by the factories.
	 */
	public record SeparateGuiHeldModels(class_2960 itemId, class_2960 guiModel, class_2960 heldModel) {
		public SeparateGuiHeldModels {
			Objects.requireNonNull(itemId, "itemId");
			Objects.requireNonNull(guiModel, "guiModel");
			Objects.requireNonNull(heldModel, "heldModel");
		}

		/**
		 * Each path takes the form assets/<method_12836>/items/<method_12832>.json, and the two
		 * model paths below use models/ in place of items/.
		 */
		public String itemDefinitionPath() {
			return "assets/" + itemId.method_12836() + "/items/" + itemId.method_12832() + ".json";
		}

		public String guiModelPath() {
			return "assets/" + guiModel.method_12836() + "/models/" + guiModel.method_12832() + ".json";
		}

		public String heldModelPath() {
			return "assets/" + heldModel.method_12836() + "/models/" + heldModel.method_12832() + ".json";
		}

		public String itemDefinitionJson() {
			JsonObject root = new JsonObject();
			JsonObject select = new JsonObject();
			select.addProperty("type", "minecraft:select");
			select.addProperty("property", "minecraft:display_context");

			// Only these five contexts select the held model; every other display context, gui
			// included, gets the fallback GUI model.
			JsonObject heldCase = new JsonObject();
			JsonArray heldContexts = new JsonArray();
			heldContexts.add("firstperson_lefthand");
			heldContexts.add("firstperson_righthand");
			heldContexts.add("thirdperson_lefthand");
			heldContexts.add("thirdperson_righthand");
			heldContexts.add("head");
			heldCase.add("when", heldContexts);
			heldCase.add("model", modelObject(heldModel));

			JsonArray cases = new JsonArray();
			cases.add(heldCase);
			select.add("cases", cases);
			select.add("fallback", modelObject(guiModel));
			root.add("model", select);
			return GSON.toJson(root);
		}

		/**
		 * The GUI model uses the generated parent, while the held model uses the handheld parent.
		 */
		public String guiModelJson(class_2960 texture) {
			return generatedModelJson(texture);
		}

		public String heldModelJson(class_2960 texture) {
			return handheldModelJson(texture);
		}

	}

}

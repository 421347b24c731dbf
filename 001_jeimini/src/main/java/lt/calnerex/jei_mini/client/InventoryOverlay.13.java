package lt.calnerex.jei_mini.client;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class InventoryOverlay {
	private static final Identifier GUIDE_CORNERS_TEXTURE = Identifier.fromNamespaceAndPath(
			"jei_mini",
			"textures/gui/theme/guide_corners.png"
	);
	private static final Identifier TOGGLE_ON_ICON_TEXTURE = Identifier.fromNamespaceAndPath(
			"jei_mini",
			"textures/gui/theme/toggle_on_icon.png"
	);
	private static final Identifier TOGGLE_OFF_ICON_TEXTURE = Identifier.fromNamespaceAndPath(
			"jei_mini",
			"textures/gui/theme/toggle_off_icon.png"
	);
	private static final Identifier BOTTOM_MENU_ICONS_TEXTURE = Identifier.fromNamespaceAndPath(
			"jei_mini",
			"textures/gui/theme/bottom_menu_icons.png"
	);
	private static final Identifier NO_RECIPE_TEXTURE = Identifier.fromNamespaceAndPath(
			"jei_mini",
			"textures/gui/theme/no_recipe.png"
	);
	private boolean overlayEnabled = true;
	private OverlayTheme activeTheme = OverlayTheme.JEI_MINI;

	private RecipeViewMode recipeViewMode = RecipeViewMode.RECIPE;
	private int recipeVariantIndex = 0;
	private int recipeVariantCount = 0;
	private int plannerTargetCount = 1;
	private boolean plannerAvailable = false;
	private Map<Item, Integer> plannerBaseNeeds = Map.of();


	private static enum RecipeViewMode {
		RECIPE,
		USES,
		INFO
	}

	private enum OverlayTheme {
		JEI_MINI("jei_mini", "JEI Mini"),
		MINECRAFT("minecraft", "Minecraft"),
		DONUT("donut", "Donut");

		private final String configValue;
		private final String label;

		OverlayTheme(String configValue, String label) {
			this.configValue = configValue;
			this.label = label;
		}

		public String configValue() {
			return this.configValue;
		}

		public String label() {
			return this.label;
		}

		/**
		 * The match ignores case. A null or unknown value never matches and falls back to
		 * JEI_MINI.
		 */
		public static OverlayTheme fromConfig(String value) {
			for (OverlayTheme theme : values()) {
				if (theme.configValue.equalsIgnoreCase(value)) {
					return theme;
				}
			}

			return JEI_MINI;
		}
	}

	private void drawNoRecipePlaceholder(GuiGraphics g, Minecraft mc, int recipeX, int recipeY, int recipeWidth, int recipeHeight) {
		int imageSize = 24;
		int imageX = recipeX + (recipeWidth - imageSize) / 2;
		// Centres the block of a 18px-tall image, a 4px gap and one text line, but never closer
		// than 18px to the recipe top. With height 100 and line height 9, the offset is
		// (100-18-9-4)/2 = 34.
		int imageY = recipeY + Math.max(18, (recipeHeight - 18 - mc.font.lineHeight - 4) / 2);
		// The no-recipe texture is 24x18 and drawn at its natural size.
		g.blit(RenderPipelines.GUI_TEXTURED, NO_RECIPE_TEXTURE, imageX, imageY, 0.0F, 0.0F, imageSize, 18, imageSize, 18);
		String message = this.recipeViewMode == RecipeViewMode.USES ? "No uses" : "No recipe";
		int messageX = recipeX + (recipeWidth - mc.font.width(message)) / 2;
		int textY = imageY + 18 + 4;
		g.drawString(mc.font, message, messageX, textY, this.getUiMutedTextColor(), this.useUiTextShadow());
	}

	private void drawRecipeVariantControls(GuiGraphics g, Minecraft mc, Layout layout, double mouseX, double mouseY) {
		// With zero or one variant there is nothing to page through, so no controls are drawn.
		if (this.recipeVariantCount <= 1) {
			return;
		}

		int y = this.getRecipeVariantButtonY(layout);
		int previousX = this.getRecipeVariantPreviousX(layout);
		int nextX = this.getRecipeVariantNextX(layout);
		boolean previousHovered = isInside(mouseX, mouseY, previousX, y, 14, 14);
		boolean nextHovered = isInside(mouseX, mouseY, nextX, y, 14, 14);
		this.drawButton(g, previousX, y, 14, 14, previousHovered, false);
		this.drawButton(g, nextX, y, 14, 14, nextHovered, false);
		g.drawCenteredString(mc.font, "<", previousX + 14 / 2, y + 3, this.getUiTextColor());
		g.drawCenteredString(mc.font, ">", nextX + 14 / 2, y + 3, this.getUiTextColor());
		// Evaluated left to right, so the index is added as a number before the string join; index
		// 0 of 3 shows "1 / 3".
		String counter = this.recipeVariantIndex + 1 + " / " + this.recipeVariantCount;
		// centered over the counter area between the two buttons
		int counterCenterX = previousX + 14
				+ 5
				+ 38 / 2;
		g.drawCenteredString(mc.font, counter, counterCenterX, y + 3, this.getUiMutedTextColor());
		if (previousHovered) {
			this.drawTooltip(g, mc, "Previous recipe", mouseX, mouseY);
		} else if (nextHovered) {
			this.drawTooltip(g, mc, "Next recipe", mouseX, mouseY);
		}
	}

	private void drawPlannerControls(GuiGraphics g, Minecraft mc, Layout layout, double mouseX, double mouseY) {
		// Drawing the controls is what marks the planner as available; this flag is never cleared
		// here.
		this.plannerAvailable = true;

		int y = this.getPlannerButtonY(layout);
		int minusX = this.getPlannerMinusX(layout);
		int plusX = this.getPlannerPlusX(layout);
		boolean minusHovered = isInside(mouseX, mouseY, minusX, y, 14, 14);
		boolean plusHovered = isInside(mouseX, mouseY, plusX, y, 14, 14);
		this.drawButton(g, minusX, y, 14, 14, minusHovered, false);
		this.drawButton(g, plusX, y, 14, 14, plusHovered, false);
		g.drawCenteredString(mc.font, "-", minusX + 14 / 2, y + 3, this.getUiTextColor());
		g.drawCenteredString(mc.font, "+", plusX + 14 / 2, y + 3, this.getUiTextColor());

		String label = "Plan: " + this.plannerTargetCount;
		int labelCenterX = minusX + 14
				+ 5
				+ 58 / 2;
		g.drawCenteredString(mc.font, label, labelCenterX, y + 3, this.getUiMutedTextColor());

		if (minusHovered || plusHovered) {
			this.drawTooltip(g, mc, "Planner amount | Shift: 16", mouseX, mouseY);
		}
	}

	private void drawPlannerSummary(GuiGraphics g, Minecraft mc, Layout layout, double mouseX, double mouseY) {
		// An empty needs map means nothing is missing and shows the "ready" text in green.
		int totalMissing = this.plannerBaseNeeds.values().stream().mapToInt(Integer::intValue).sum();
		String summary = this.plannerBaseNeeds.isEmpty()
				? "Base materials: ready"
				: "Base materials: " + this.plannerBaseNeeds.size() + " types / " + totalMissing + " missing";
		int lineHeight = mc.font.lineHeight + 2;
		// The summary line is placed one text line plus 2px above the variant row, whether or not
		// the variant buttons are drawn.
		int y = this.getRecipeVariantButtonY(layout) - mc.font.lineHeight - 2;
		int x = layout.recipeX + Math.max(4, (layout.recipeWidth - mc.font.width(summary)) / 2);
		g.drawString(mc.font, summary, x, y, this.plannerBaseNeeds.isEmpty() ? 0xff38c95a : this.getUiMutedTextColor(), this.useUiTextShadow());
		// The hover band covers the whole recipe width and one line plus 2px, starting 1px above
		// the text.
		if (isInside(mouseX, mouseY, layout.recipeX, y - 1, layout.recipeWidth, lineHeight)) {
			this.drawTooltip(g, mc, this.getPlannerBaseNeedsTooltip(), mouseX, mouseY);
		}
	}

	private String getPlannerBaseNeedsTooltip() {
		if (this.plannerBaseNeeds.isEmpty()) {
			return "All base materials are available";
		}

		List<Map.Entry<Item, Integer>> entries = new ArrayList<>(this.plannerBaseNeeds.entrySet());
		// Entries are sorted by display name so the tooltip order does not depend on the map's
		// iteration order.
		entries.sort(Comparator.comparing(entry -> new ItemStack(entry.getKey()).getHoverName().getString()));
		StringBuilder text = new StringBuilder("Missing: ");
		for (int i = 0; i < entries.size(); i++) {
			if (i > 0) {
				text.append(" | ");
			}

			Map.Entry<Item, Integer> entry = entries.get(i);
			text.append(new ItemStack(entry.getKey()).getHoverName().getString())
					.append(" x")
					.append(entry.getValue());
		}

		return text.toString();
	}

	/**
	 * The variant row sits one button height plus a 4px gap (18px) above the planner row.
	 */
	private int getRecipeVariantButtonY(Layout layout) {
		return this.getPlannerButtonY(layout)
				- 14
				- 4;
	}

	private int getRecipeVariantPreviousX(Layout layout) {
		// 76 = 14 button + 5 gap + 38 counter + 5 gap + 14 button. When the recipe area is
		// narrower, the row stays pinned to its left edge instead of going negative.
		int totalWidth = 76;
		return layout.recipeX + Math.max(0, (layout.recipeWidth - totalWidth) / 2);
	}

	private int getRecipeVariantNextX(Layout layout) {
		// The next button starts 62px after the previous one, matching the 76px total in
		// getRecipeVariantPreviousX.
		return this.getRecipeVariantPreviousX(layout)
				+ 14
				+ 5
				+ 38
				+ 5;
	}

	/**
	 * The planner row is the bottom-most row, 3px above the recipe area's lower edge.
	 */
	private int getPlannerButtonY(Layout layout) {
		return layout.recipeY + layout.recipeHeight - 14 - 3;
	}

	private int getPlannerMinusX(Layout layout) {
		// 96 = 14 button + 5 gap + 58 label + 5 gap + 14 button; the same left pinning applies
		// when space is short.
		int totalWidth = 96;
		return layout.recipeX + Math.max(0, (layout.recipeWidth - totalWidth) / 2);
	}

	private int getPlannerPlusX(Layout layout) {
		// The plus button starts 82px after minus, matching the 96px total in getPlannerMinusX.
		return this.getPlannerMinusX(layout)
				+ 14
				+ 5
				+ 58
				+ 5;
	}

	private void drawWireframeTitleSection(GuiGraphics g, Minecraft mc, Layout layout) {
		int sectionWidth = this.getTitleSectionWidth(layout);
		// Leaves 6px padding on each side, but never trims below 8px.
		String title = this.trimToWidth(mc, "JEI MINI", Math.max(8, sectionWidth - 6 * 2));
		int titleX = this.getTitleSectionX(layout) + 6;
		int titleY = layout.searchY + Math.max(0, (layout.searchHeight - mc.font.lineHeight) / 2);
		// The 16px donut icon plus spacing takes 22px, so the title shifts right and is trimmed by
		// the same amount. Below 42px there is no room for it.
		if (this.activeTheme == OverlayTheme.DONUT && sectionWidth >= 42) {
			this.drawDonutIcon(g, this.getTitleSectionX(layout) + 5, layout.searchY + Math.max(0, (layout.searchHeight - 16) / 2));
			titleX += 22;
			title = this.trimToWidth(mc, "JEI MINI", Math.max(8, sectionWidth - 6 * 2 - 22));
		}
		g.drawString(mc.font, title, titleX, titleY, this.getUiTextColor(), this.useUiTextShadow());
	}

	private void drawKeyIcon(GuiGraphics g, int x, int y) {
		int color = 0xffffd36a;
		int dark = 0xff1a1a1a;
		g.fill(x, y + 3, x + 4, y + 7, dark);
		g.fill(x + 1, y + 4, x + 3, y + 6, color);
		g.fill(x + 4, y + 4, x + 13, y + 6, color);
		g.fill(x + 10, y + 6, x + 12, y + 9, color);
		g.fill(x + 7, y + 6, x + 9, y + 8, color);
	}

	private void drawWireframeToggleSection(GuiGraphics g, Minecraft mc, Layout layout, double mouseX, double mouseY) {
		// The icon shows the action a click would take: the "on" icon appears while the overlay is
		// disabled.
		boolean turnOn = !this.overlayEnabled;
		int x = this.getToggleSectionX(layout);
		int y = layout.searchY;
		int w = this.getToggleSectionWidth(layout);
		boolean hovered = this.isOverOverlayToggle(layout, mouseX, mouseY);
		if (hovered) {
			// A faint white wash, inset 2px from the section edges.
			g.fill(x + 2, y + 2, x + w - 2, y + layout.searchHeight - 2, 0x16ffffff);
		}

		int iconX = x + Math.max(0, (w - 14) / 2);
		int iconY = y + Math.max(0, (layout.searchHeight - 14) / 2);
		this.drawToggleIcon(g, iconX, iconY, 14, turnOn);
	}

	private void drawToggleIcon(GuiGraphics g, int x, int y, int size, boolean enabled) {
		Identifier texture = enabled ? TOGGLE_ON_ICON_TEXTURE : TOGGLE_OFF_ICON_TEXTURE;
		g.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, 0.0F, 0.0F, size, size, 14, 14);
	}

	/**
	 * Only slots 0 to 6 have a decor icon; -1 means none.
	 */
	private int getBottomMenuDecorIconIndex(int slotIndex) {
		return slotIndex >= 0 && slotIndex < 7 ? slotIndex : -1;
	}

	/**
	 * The texture is a strip of seven 16x16 icons (112px wide); icon 3 starts at u = 48.
	 */
	private void drawBottomMenuDecorIcon(GuiGraphics g, int slotLeft, int slotTop, int iconIndex) {
		if (iconIndex < 0 || iconIndex >= 7) {
			return;
		}

		int x = slotLeft + 4;
		int y = slotTop + 4;
		g.blit(
				RenderPipelines.GUI_TEXTURED,
				BOTTOM_MENU_ICONS_TEXTURE,
				x,
				y,
				iconIndex * 16,
				0.0F,
				16,
				16,
				16 * 7,
				16
		);
	}


	private void drawGuidePanel(GuiGraphics g, int x, int y, int w, int h, int border, int fill, boolean showResizeCorner) {
		if (this.activeTheme == OverlayTheme.MINECRAFT) {
			this.drawMinecraftBox(g, x, y, w, h, 0xffc6c6c6, 0xffb5b5b5);
			if (showResizeCorner) {
				this.drawMinecraftResizeCorner(g, x, y, w, h);
			}
			return;
		}

		if (this.activeTheme == OverlayTheme.DONUT) {
			this.drawDonutBox(g, x, y, w, h, 0xffffc91a, 0xffe79a00, showResizeCorner);
			return;
		}

		// Fill first, then edges, then corners, so the corners overwrite the edge ends.
		this.drawGuideFill(g, x, y, w, h, fill);
		this.drawGuidePanelEdges(g, x, y, w, h);
		this.drawGuidePanelCorners(g, x, y, w, h, showResizeCorner);
	}

	/**
	 * Anything 2px or smaller is drawn as a solid black block. The bevel needs more than 2px, and
	 * the inner fill needs more than 4px.
	 */
	private void drawMinecraftBox(GuiGraphics g, int x, int y, int w, int h, int fill, int inner) {
		if (w <= 0 || h <= 0) {
			return;
		}

		g.fill(x, y, x + w, y + h, 0xff000000);
		if (w <= 2 || h <= 2) {
			return;
		}

		g.fill(x + 1, y + 1, x + w - 1, y + h - 1, fill);
		// White on the top and left, dark grey on the bottom and right, giving a raised look.
		g.fill(x + 1, y + 1, x + w - 1, y + 2, 0xffffffff);
		g.fill(x + 1, y + 1, x + 2, y + h - 1, 0xffffffff);
		g.fill(x + 1, y + h - 2, x + w - 1, y + h - 1, 0xff555555);
		g.fill(x + w - 2, y + 1, x + w - 1, y + h - 1, 0xff555555);
		if (w > 4 && h > 4) {
			g.fill(x + 2, y + 2, x + w - 2, y + h - 2, inner);
		}
	}

	/**
	 * Small notch drawn just inside the bottom-left corner.
	 */
	private void drawMinecraftResizeCorner(GuiGraphics g, int x, int y, int w, int h) {
		int cornerX = x + 2;
		int cornerY = y + h - 3;
		g.fill(cornerX, cornerY, cornerX + 4, cornerY + 1, 0xff555555);
		g.fill(cornerX, cornerY - 3, cornerX + 1, cornerY + 1, 0xffffffff);
		g.fill(cornerX + 1, cornerY - 2, cornerX + 2, cornerY + 1, 0xffffffff);
		g.fill(cornerX + 2, cornerY - 1, cornerX + 3, cornerY + 1, 0xffffffff);
	}

	private void drawDonutBox(GuiGraphics g, int x, int y, int w, int h, int fill, int shadow, boolean showResizeCorner) {
		if (w <= 0 || h <= 0) {
			return;
		}

		// Too small for rounded corners, so it falls back to a flat dark block.
		if (w <= 4 || h <= 4) {
			g.fill(x, y, x + w, y + h, 0xff120b12);
			return;
		}

		// Two overlapping rectangles leave a 2x2 notch at each corner, which reads as rounded.
		g.fill(x + 2, y, x + w - 2, y + h, 0xff120b12);
		g.fill(x, y + 2, x + w, y + h - 2, 0xff120b12);
		g.fill(x + 2, y + 2, x + w - 2, y + h - 2, fill);
		// The highlight and shadow lines need more than 8px or they would cross over each other.
		if (w > 8 && h > 8) {
			g.fill(x + 3, y + 2, x + w - 3, y + 3, 0xffffe467);
			g.fill(x + 2, y + 3, x + 3, y + h - 4, 0xffffe467);
			g.fill(x + 3, y + h - 3, x + w - 3, y + h - 2, shadow);
			g.fill(x + w - 3, y + 3, x + w - 2, y + h - 3, shadow);
		}
		if (showResizeCorner) {
			int cornerX = x + 4;
			int cornerY = y + h - 5;
			g.fill(cornerX, cornerY, cornerX + 7, cornerY + 1, 0xff120b12);
			g.fill(cornerX, cornerY - 4, cornerX + 1, cornerY + 1, 0xff120b12);
			g.fill(cornerX + 2, cornerY - 2, cornerX + 3, cornerY + 1, 0xff120b12);
			g.fill(cornerX + 4, cornerY, cornerX + 5, cornerY + 1, 0xff120b12);
		}
	}

	private void drawDonutSlot(GuiGraphics g, int x, int y, int w, int h) {
		this.drawDonutBox(g, x, y, w, h, 0xff2f62c7, 0xff1c3477, false);
		// The inner bevel is inset 4px and only fits above 8px.
		if (w <= 8 || h <= 8) {
			return;
		}

		g.fill(x + 4, y + 4, x + w - 4, y + h - 4, 0xff2959b8);
		g.fill(x + 4, y + 4, x + w - 4, y + 5, 0xff5d8fe4);
		g.fill(x + 4, y + 4, x + 5, y + h - 4, 0xff5d8fe4);
		g.fill(x + 4, y + h - 5, x + w - 4, y + h - 4, 0xff1c3477);
		g.fill(x + w - 5, y + 4, x + w - 4, y + h - 4, 0xff1c3477);
	}

	/**
	 * Fixed 17x17 slot, independent of the caller's size.
	 */
	private void drawDonutContainerSlot(GuiGraphics g, int x, int y) {
		int size = 17;
		g.fill(x, y, x + size, y + size, 0xff120b12);
		g.fill(x + 1, y + 1, x + size - 1, y + size - 1, 0xff2f62c7);
		g.fill(x + 2, y + 2, x + size - 2, y + size - 2, 0xff2b5fbe);
		g.fill(x + 2, y + 2, x + size - 2, y + 3, 0xff5d8fe4);
		g.fill(x + 2, y + 2, x + 3, y + size - 2, 0xff5d8fe4);
		g.fill(x + 2, y + size - 3, x + size - 2, y + size - 2, 0xff1c3477);
		g.fill(x + size - 3, y + 2, x + size - 2, y + size - 2, 0xff1c3477);
	}

	/**
	 * Fills a 24x24 grid cell minus a 1px margin on every side.
	 */
	private void drawDonutGridItemBackground(GuiGraphics g, int x, int y) {
		int inset = 1;
		int left = x + inset;
		int top = y + inset;
		int right = x + 24 - inset;
		int bottom = y + 24 - inset;
		g.fill(left, top, right, bottom, 0xff2f62c7);
		g.fill(left + 1, top + 1, right - 1, bottom - 1, 0xff2b5fbe);
		g.fill(left + 1, top + 1, right - 1, top + 2, 0xff5d8fe4);
		g.fill(left + 1, top + 1, left + 2, bottom - 1, 0xff5d8fe4);
		g.fill(left + 1, bottom - 2, right - 1, bottom - 1, 0xff1c3477);
		g.fill(right - 2, top + 1, right - 1, bottom - 1, 0xff1c3477);
	}

	private void drawDonutHeader(GuiGraphics g, int x, int y, int w, int h) {
		if (w <= 4 || h <= 4) {
			return;
		}

		int headerX = x + 2;
		int headerY = y + 2;
		int headerW = w - 4;
		// The header keeps a height of at least 4px even when h - 4 is smaller.
		int headerH = Math.max(4, h - 4);
		g.fill(headerX, headerY, headerX + headerW, headerY + headerH, 0xffc96fa9);
		g.fill(headerX, headerY, headerX + headerW, headerY + 1, 0xfff0a0d6);
		g.fill(headerX, headerY + headerH - 1, headerX + headerW, headerY + headerH, 0xff873d7b);
	}

	/**
	 * Fixed 16x16 pixel-art icon built from stacked fills; later fills paint over earlier ones.
	 */
	private void drawDonutIcon(GuiGraphics g, int x, int y) {
		int outline = 0xff120b12;
		int pastry = 0xffc87325;
		int icing = 0xffe96bb3;
		int highlight = 0xffffff66;
		int hole = 0xffffc91a;
		g.fill(x + 4, y, x + 12, y + 1, outline);
		g.fill(x + 2, y + 1, x + 14, y + 3, outline);
		g.fill(x + 1, y + 3, x + 15, y + 5, outline);
		g.fill(x, y + 5, x + 16, y + 11, outline);
		g.fill(x + 1, y + 11, x + 15, y + 13, outline);
		g.fill(x + 2, y + 13, x + 14, y + 15, outline);
		g.fill(x + 4, y + 15, x + 12, y + 16, outline);
		g.fill(x + 4, y + 2, x + 12, y + 14, pastry);
		g.fill(x + 2, y + 4, x + 14, y + 12, pastry);
		g.fill(x + 3, y + 3, x + 13, y + 6, icing);
		g.fill(x + 2, y + 6, x + 14, y + 10, icing);
		g.fill(x + 4, y + 10, x + 12, y + 12, icing);
		g.fill(x + 6, y + 6, x + 10, y + 10, outline);
		g.fill(x + 7, y + 7, x + 9, y + 9, hole);
		g.fill(x + 4, y + 5, x + 5, y + 6, highlight);
		g.fill(x + 11, y + 7, x + 12, y + 8, 0xff56d8ff);
		g.fill(x + 5, y + 11, x + 6, y + 12, 0xff76d25d);
	}

	private void drawGuideFill(GuiGraphics g, int x, int y, int w, int h, int color) {
		if (w <= 0 || h <= 0) {
			return;
		}

		g.fill(x, y, x + w, y + h, color);
	}

	private void drawGuidePanelEdges(GuiGraphics g, int x, int y, int w, int h) {
		// Edges span only the space between the 8px corners and are skipped when the panel is 16px
		// or less in that direction.
		int innerW = w - 8 * 2;
		int innerH = h - 8 * 2;
		if (innerW > 0) {
			this.tileGuideEdge(g, x + 8, y, innerW, 8, 0, 0);
			this.tileGuideEdge(
					g,
					x + 8,
					y + h - 8,
					innerW,
					8,
					8,
					0
			);
		}

		if (innerH > 0) {
			this.tileGuideEdge(g, x, y + 8, 8, innerH, 0, 8);
			this.tileGuideEdge(
					g,
					x + w - 8,
					y + 8,
					8,
					innerH,
					8,
					8
			);
		}
	}

	private void drawGuidePanelCorners(GuiGraphics g, int x, int y, int w, int h, boolean showResizeCorner) {
		// Under 16px the 8px corners would overlap, so none are drawn.
		if (w < 16 || h < 16) {
			return;
		}

		blitGuideCorner(g, x, y, 0, 0);
		blitGuideCorner(g, x + w - 8, y, 8, 0);
		if (showResizeCorner) {
			// The bottom-left corner is replaced by the resize grip when requested.
			this.blitGuideResizeCorner(g, x, y + h - 8);
		} else {
			blitGuideCorner(g, x, y + h - 8, 0, 8);
		}

		blitGuideCorner(g, x + w - 8, y + h - 8, 8, 8);
	}

	/**
	 * The corner texture is 16x16 with four 8x8 quadrants; u and v of 0 or 8 pick one, for example
	 * (8, 0) is top-right.
	 */
	private void blitGuideCorner(GuiGraphics g, int x, int y, int u, int v) {
		g.blit(
				RenderPipelines.GUI_TEXTURED,
				GUIDE_CORNERS_TEXTURE,
				x,
				y,
				u,
				v,
				8,
				8,
				16,
				16
		);
	}

}

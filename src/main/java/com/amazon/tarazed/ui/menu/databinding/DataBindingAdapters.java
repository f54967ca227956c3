/*
 * Data-binding adapter that sets a TextView's typeface from a font asset chosen by name. Fonts
 * load only when a TypefaceProvider is registered. The adapter then looks under the "fonts" asset
 * folder for a file whose name, without its extension, equals the requested font.
 */
package com.amazon.tarazed.ui.menu.databinding;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

import com.amazon.tarazed.registry.TarazedComponentRegistry;
import com.amazon.tarazed.registry.component.TypefaceProvider;
import com.amazon.tarazed.ui.FontHelper;


import kotlin.jvm.internal.Intrinsics;

public final class DataBindingAdapters {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        new DataBindingAdapters();
    }

    private DataBindingAdapters() {
    }

    /**
     * Leaves the view unchanged when no provider is registered, the folder cannot be listed, or no
     * file matches. A null font never matches, because equals(null) is false.
     */
    public static final void applyFont(TextView view, String font) {
        try {
            Intrinsics.checkNotNullParameter(view, "view");
            TarazedComponentRegistry.Companion.getClass();
            TypefaceProvider component = TarazedComponentRegistry.getComponent(TypefaceProvider.class);
            if (component != null) {
                Context context = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                AssetManager assets = context.getAssets();
                FontHelper fontHelper = FontHelper.INSTANCE;
                Intrinsics.checkNotNull(assets);
                FontHelper.INSTANCE.getClass();
                // Listing can throw a checked IOException, which reaches the catch below and is
                // rethrown unchanged.
                String[] fonts = assets.list("fonts");
                // Find the asset whose name without extension matches the requested font
                String fontPath = null;
                if (fonts != null) {
                    for (String fileName : fonts) {
                        FontHelper.INSTANCE.getClass();
                        int extensionIndex = fileName.lastIndexOf('.');
                        String baseName;
                        // The name is cut at the returned index, or kept whole when it is -1. For
                        // example, with index 6 for "Roboto.ttf", baseName is "Roboto", and the
                        // request "Roboto" yields the path "fonts/Roboto.ttf".
                        if (extensionIndex != -1) {
                            baseName = fileName.substring(0, extensionIndex);
                        } else {
                            baseName = fileName;
                        }
                        // The first matching file wins, so if two files share a base name, the one
                        // listed first is used.
                        if (baseName.equals(font)) {
                            fontPath = "fonts/".concat(fileName);
                            break;
                        }
                    }
                }
                // A typeface is created only when a path was found, so createFromAsset is never
                // called with a null path.
                Typeface createFromAsset = fontPath != null ? Typeface.createFromAsset(assets, fontPath) : null;
                if (createFromAsset != null) {
                    view.setTypeface(createFromAsset);
                }
            }
        } catch (Throwable thrown) {
            // Every throwable, checked or not, is rethrown as is, with no wrapping.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as the IOException of AssetManager.list) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

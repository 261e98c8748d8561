/*
 * Draws a 3D model of a Cobblemon species into a rectangle of a GUI draw context, reaching every
 * Cobblemon type through reflection. render looks the species up in the registry and builds a
 * renderable with aspects taken from the shiny, radiant and form inputs. It prepares a floating
 * state with those aspects, the species' model and its profile pose. It then calls the profile
 * draw helper inside a scissor clip and a pushed matrix, placed by a per-species render profile.
 * Any failure returns false and is logged once per species and form.
 */
package com.vallatia.cobblespawnalertreforged.ui;

import com.vallatia.cobblespawnalertreforged.CobbleSpawnAlertReforgedMod;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4587;

import org.joml.Quaternionf;

public final class Pokemon3DRenderer {
    /**
     * Holds the species|form keys already logged. Entries are never removed, so each combination
     * is warned about at most once while the process runs.
     */
    private static final Set<String> LOGGED_FAILURES = new HashSet<>();

    private Pokemon3DRenderer() {
    }

    /**
     * Returns true only after the draw helper was invoked without throwing. A null context, blank
     * species, unparsable id, unknown species or any exception yields false.
     */
    public static boolean render(
            class_332 context,
            String speciesId,
            String formId,
            boolean shiny,
            boolean radiant,
            int x,
            int y,
            int width,
            int height,
            float tickDelta
    ) {
        if (context == null || speciesId == null || speciesId.isBlank()) {
            return false;
        }

        class_4587 matrices = context.method_51448();
        // These flags record whether the clip and the matrix push actually happened. The finally
        // block then undoes exactly those steps when an exception strikes midway.
        boolean pushed = false;
        boolean scissorEnabled = false;
        try {
            // The species must carry an explicit namespace, such as "cobblemon:pikachu". A bare
            // "pikachu" returns false here without logging.
            class_2960 speciesIdentifier = parseIdentifier(speciesId);
            if (speciesIdentifier == null) {
                return false;
            }
            // The profile supplies the offsets, pitch, yaw and scale used for placement below.
            PokemonRenderProfile profile = PokemonRenderProfileResolver.resolve(speciesId);

            // Cobblemon classes are accessed reflectively so the mod loads without a compile-time dependency
            Class<?> pokemonSpeciesClass = Class.forName("com.cobblemon.mod.common.api.pokemon.PokemonSpecies");
            Field instanceField = pokemonSpeciesClass.getField("INSTANCE");
            Object pokemonSpeciesRegistry = instanceField.get(null);
            Method getByIdentifierMethod = pokemonSpeciesClass.getMethod("getByIdentifier", class_2960.class);
            Object species = getByIdentifierMethod.invoke(pokemonSpeciesRegistry, speciesIdentifier);
            // A null lookup result ends with false and no log entry.
            if (species == null) {
                return false;
            }

            // Insertion order is kept, so shiny with form " Alolan " gives [shiny, alolan]. A form
            // of "normal" in any case adds nothing. The same set goes to both the renderable and
            // the state, so their aspects agree.
            Set<String> aspects = new LinkedHashSet<>();
            if (shiny) {
                aspects.add("shiny");
            }
            if (radiant) {
                aspects.add("radiant");
            }
            if (formId != null && !formId.isBlank() && !"normal".equalsIgnoreCase(formId.trim())) {
                aspects.add(formId.trim().toLowerCase());
            }

            Class<?> speciesClass = Class.forName("com.cobblemon.mod.common.pokemon.Species");
            Class<?> renderablePokemonClass = Class.forName("com.cobblemon.mod.common.pokemon.RenderablePokemon");
            Constructor<?> renderableCtor = renderablePokemonClass.getConstructor(speciesClass, Set.class);
            Object renderablePokemon = renderableCtor.newInstance(species, aspects);

            Class<?> floatingStateClass = Class.forName("com.cobblemon.mod.common.client.render.models.blockbench.FloatingState");
            Object state = floatingStateClass.getConstructor().newInstance();

            Method setCurrentAspects = floatingStateClass.getMethod("setCurrentAspects", Set.class);
            setCurrentAspects.invoke(state, aspects);

            Method getSpeciesMethod = renderablePokemonClass.getMethod("getSpecies");
            Object speciesFromRenderable = getSpeciesMethod.invoke(renderablePokemon);

            Method getResourceIdentifier = speciesClass.getMethod("getResourceIdentifier");
            Object speciesResourceIdentifier = getResourceIdentifier.invoke(speciesFromRenderable);

            Class<?> posableStateClass = Class.forName("com.cobblemon.mod.common.client.render.models.blockbench.PosableState");
            Class<?> posableModelClass = Class.forName("com.cobblemon.mod.common.client.render.models.blockbench.PosableModel");
            Class<?> pokemonModelRepositoryClass = Class.forName("com.cobblemon.mod.common.client.render.models.blockbench.repository.PokemonModelRepository");
            Field repoInstanceField = pokemonModelRepositoryClass.getField("INSTANCE");
            Object repoInstance = repoInstanceField.get(null);
            Method getPoserMethod = pokemonModelRepositoryClass.getMethod("getPoser", class_2960.class, posableStateClass);
            // The poser is chosen by the species' resource identifier and the state, then
            // installed as the state's current model before the profile pose is applied.
            Object poser = getPoserMethod.invoke(repoInstance, speciesResourceIdentifier, state);

            Method setCurrentModel = floatingStateClass.getMethod("setCurrentModel", posableModelClass);
            setCurrentModel.invoke(state, poser);

            Class<?> poseTypeClass = Class.forName("com.cobblemon.mod.common.entity.PoseType");
            @SuppressWarnings({"unchecked", "rawtypes"})
            Object poseTypeProfile = Enum.valueOf(poseTypeClass.asSubclass(Enum.class), "PROFILE");
            Method setPoseToFirstSuitable = posableStateClass.getMethod("setPoseToFirstSuitable", poseTypeClass);
            setPoseToFirstSuitable.invoke(state, poseTypeProfile);

            Class<?> pokemonGuiUtilsClass = Class.forName("com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt");
            // The helper is found by its exact parameter list. Any signature difference throws
            // NoSuchMethodException, which is caught below like every other failure.
            Method drawProfilePokemon = pokemonGuiUtilsClass.getMethod(
                    "drawProfilePokemon",
                    renderablePokemonClass,
                    class_4587.class,
                    Quaternionf.class,
                    poseTypeClass,
                    posableStateClass,
                    float.class,
                    float.class,
                    boolean.class,
                    boolean.class,
                    float.class,
                    float.class,
                    float.class,
                    float.class
            );

            // Clipping to the target box keeps the model inside it. Each flag is set right after
            // its action, so a failure between the two steps is unwound correctly.
            context.method_44379(x, y, x + width, y + height);
            scissorEnabled = true;
            matrices.method_22903();
            pushed = true;
            // The centre of the box plus the profile offset: x 10, width 50 and offsetX 2 give 10
            // + 25 + 2 = 37.
            double centerX = x + width / 2.0 + profile.offsetX();
            double centerY = y + height / 2.0 + profile.offsetY();
            matrices.method_22904(centerX, centerY, 100);
            // Pitch and yaw from the profile are converted from degrees and applied as X and Y
            // rotations, with no Z rotation.
            Quaternionf orientation = new Quaternionf()
                    .rotationXYZ((float) Math.toRadians(profile.pitchDegrees()), (float) Math.toRadians(profile.yawDegrees()), 0.0f);
            // The helper is static, so the receiver is null. profile.scale sets the model size,
            // and the remaining boolean and float arguments are fixed values.
            drawProfilePokemon.invoke(
                    null,
                    renderablePokemon,
                    matrices,
                    orientation,
                    poseTypeProfile,
                    state,
                    tickDelta,
                    profile.scale(),
                    true,
                    false,
                    1.0f,
                    1.0f,
                    1.0f,
                    1.0f
            );
            return true;
        } catch (Throwable t) {
            logFailureOnce(speciesId, formId, t);
            return false;
        } finally {
            // The matrix is popped before the clip is removed, undoing the two steps in reverse
            // order.
            if (pushed) {
                matrices.method_22909();
            }
            if (scissorEnabled) {
                context.method_44380();
            }
        }
    }

    /**
     * The key joins species and form, with a null form written as "null", so distinct forms of one
     * species are logged separately.
     */
    private static void logFailureOnce(String speciesId, String formId, Throwable t) {
        String key = speciesId + "|" + formId;
        if (LOGGED_FAILURES.add(key)) {
            CobbleSpawnAlertReforgedMod.LOGGER.warn(
                    "CSAR 3D render failed for speciesId={} formId={}",
                    speciesId,
                    formId,
                    t
            );
        }
    }

    /**
     * Requires a colon with text on both sides. ":x", "x:" and "x" give null, while
     * "cobblemon:pikachu" splits at the first colon. If the identifier factory throws
     * IllegalArgumentException, null is returned instead.
     */
    private static class_2960 parseIdentifier(String raw) {
        if (raw == null || raw.isBlank()) {
            return null;
        }

        String value = raw.trim();
        int separator = value.indexOf(':');
        if (separator <= 0 || separator >= value.length() - 1) {
            return null;
        }

        String namespace = value.substring(0, separator);
        String path = value.substring(separator + 1);
        try {
            return class_2960.method_60655(namespace, path);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }
}

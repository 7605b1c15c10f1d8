package unnamed;

/**
 * A spawn template, picked by SpawnEntry from SpawnEntry.templates.
 */
public final class SpriteSheet {
}

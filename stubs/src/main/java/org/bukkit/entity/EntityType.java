package org.bukkit.entity;

// Stand-in for the Bukkit API, only what the plugin calls: each type names the interface that its entities implement.
public enum EntityType {
    PLAYER(Player.class), ZOMBIE(Zombie.class), PIG_ZOMBIE(PigZombie.class), SKELETON(Skeleton.class),
    CREEPER(Creeper.class), SPIDER(Spider.class), CAVE_SPIDER(CaveSpider.class), ENDERMAN(Enderman.class),
    SILVERFISH(Silverfish.class), BLAZE(Blaze.class), GHAST(Ghast.class), SLIME(Slime.class),
    /**
     * PIG gives Animals.class here, where Bukkit gives its own Pig interface.
     */
    MAGMA_CUBE(MagmaCube.class), ENDER_DRAGON(EnderDragon.class), WOLF(Wolf.class), PIG(Animals.class),
    ARROW(Arrow.class), SNOWBALL(Snowball.class), FIREBALL(Fireball.class), SMALL_FIREBALL(Fireball.class),
    DROPPED_ITEM(Item.class), EXPERIENCE_ORB(ExperienceOrb.class), FALLING_BLOCK(FallingSand.class),
    PRIMED_TNT(TNTPrimed.class), ENDER_SIGNAL(EnderSignal.class);

    private final Class<? extends Entity> entityClass;

    EntityType(Class<? extends Entity> entityClass) {
        this.entityClass = entityClass;
    }

    public Class<? extends Entity> getEntityClass() {
        return entityClass;
    }
}

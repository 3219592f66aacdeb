package com.prilatec.game.assets;

/**
 * Particle effects. PortalGame keeps a field of this type; the game draws no particles yet.
 */
public class ParticleTexture {
}

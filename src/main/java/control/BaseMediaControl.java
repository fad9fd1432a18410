package control;

/**
 * Base of the class-room media player of an H5 page: the no-op control calls of PlayerControl,
 * which the player overrides for the commands it supports.
 */
public class BaseMediaControl extends PlayerControl {
}

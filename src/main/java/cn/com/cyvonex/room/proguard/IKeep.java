package cn.com.cyvonex.room.proguard;

/**
 * Keep this in ProGuard.
 */
@SuppressWarnings("UnusedDeclaration")
public interface IKeep {

}

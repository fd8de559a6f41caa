/*
 * Subclasses the support library FileProvider without overriding or adding any behavior.
 */
package daldefen.pranker.codex.storysaver.controller;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}

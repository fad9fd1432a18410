/*
 * Empty interface that bounds the view type the presenters in these MVP base classes attach to.
 */
package com.melderio.cyvonex.engine.base.mvp;

public interface MVPBaseInter {
}

/*
 * Subtype of IUpdate that adds no methods of its own.
 */
package com.evdevel.gdx.core.interfaces;

public interface INFGuideScene extends IUpdate{

}

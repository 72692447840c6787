/*
 * Empty abstract base type with no fields or methods for subclasses to extend.
 */
package com.taltavik.engine;

abstract public class BaseComponent {

    
}

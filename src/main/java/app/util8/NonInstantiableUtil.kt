/*
 * Declares a BaseUtil subclass whose private constructor prevents creating instances outside it.
 */
package app.util8

class NonInstantiableUtil private constructor() : BaseUtil()

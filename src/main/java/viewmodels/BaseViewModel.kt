/*
 * An empty open class with no members, for other classes to extend.
 */
package viewmodels

open class BaseViewModel

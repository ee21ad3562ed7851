/*
 * A menu entry holding its URL, which may be null.
 */
package app.links

class MenuLink(val url: String?)

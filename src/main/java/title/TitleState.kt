/*
 * Wraps the title string a navigation entry shows for a page.
 */
package title

class TitleState(val title: String)

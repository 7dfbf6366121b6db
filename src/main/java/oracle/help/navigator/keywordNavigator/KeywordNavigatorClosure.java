/*
 * Declares an empty package-private class with no fields or methods.
 */
package oracle.help.navigator.keywordNavigator;

class KeywordNavigatorClosure {}

package unnamed

/** The theme helper a text view holds under the tag `prenly_theme_helper`. */
typealias ThemeHelper = TextViewThemeHelper

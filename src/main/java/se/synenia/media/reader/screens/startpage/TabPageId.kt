package se.synenia.media.reader.screens.startpage

/** A start page tab's [se.synenia.media.reader.screens.startpage.model.TabPage.id], e.g. `tab-start-0`. */
typealias TabPageId = String

package se.synenia.media.reader.launchflow

package se.synenia.media.reader.instructions.state

/** The instructions screen has no side effects: its container posts none */
typealias InstructionsSideEffect = Nothing

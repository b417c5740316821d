package unnamed

/** What a constraint layout's measurer tells tools about its design (the library's Measurer is internal). */
typealias Measurer = androidx.constraintlayout.compose.DesignInfoProvider

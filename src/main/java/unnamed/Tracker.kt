package unnamed

/**
 * Records level starts in the log (no analytics service).
 */
class Tracker {
    fun onStart() {
        Logger.log("Tracker ---> level start")
    }

    fun onLevel(id: Int) {
        Logger.log("Tracker ---> level target $id")
    }

    companion object {
        val instance = Tracker()
    }
}

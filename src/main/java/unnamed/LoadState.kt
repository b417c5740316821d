/*
 * Four states a load can be in.
 */
package unnamed

enum class LoadState{
    Ready, NotReady, Done, Failed
}

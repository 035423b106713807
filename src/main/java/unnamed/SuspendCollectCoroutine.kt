/*
 * Collects the repository's change flow into a strings-update collector; if collection ever
 * completes, it throws instead of returning.
 */
package unnamed

class SuspendCollectCoroutine(val owner: CustomStringsSource) {
    suspend operator fun invoke(scope: ScopeWithContext) {
        (owner.repository.changes.flow as CollectableFlow).collect(StringsUpdateCollector(owner, 1))

        throw NothingReturnedException(5)
    }
}

/*
 * Registers an onTimeout select clause. A timeout of zero or less sets the select's result at
 * once. A positive one schedules an IndexedTask through the context's Delay and stores the
 * returned handle as the select's cancel handle.
 */
package unnamed

class SelectRegisterFunction(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceBase(arity, owner, name, signature, flags), ThreeArgFunction {

    override fun invoke(receiver: Any?, instance: Any?, param: Any?): Any? {
        val clause = receiver as OnTimeout
        val select = instance as SelectInstance
        val timeMillis = clause.timeMillis
        if (timeMillis <= 0L) {
            (select as SelectImplementation).result = Unit
        } else {
            val action = IndexedTask(16, select, clause)
            val implementation = select as SelectImplementation
            val context = implementation.context
            implementation.cancelHandle = DelaySupport.delayOf(context).invokeOnTimeout(timeMillis, action, context)
        }
        return Unit
    }

    companion object {
        /**
         * One shared instance, created with arity 3.
         */
        @JvmField
        val instance = SelectRegisterFunction(3, OnTimeout::class.java, "register", "register(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0)
    }
}

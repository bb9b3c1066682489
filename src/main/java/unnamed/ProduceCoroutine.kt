/*
 * Runs a channel flow: creates a channel from the producer's capacity and buffer strategy, starts
 * a ProducerScope on a context combining the scope and the producer's context, and emits
 * everything the channel receives into collector.
 */
package unnamed

class ProduceCoroutine(val collector: FlowCollector<Any?>, val producer: ChannelFlowProducer) : ArityLambda(2), BinaryOperation {
    override suspend fun invoke(scope: AppearanceProvider) {
        val c = this.producer.context as CoroutineContext
        var i = this.producer.capacity
        if (i == -3) {
            i = -2
        }

        val d1: BufferStrategy = this.producer.bufferStrategy as BufferStrategy
        val ad1 = ProducerBlock(producer, null, 1)

        val yd = ArrayBase.createChannel(i, d1, 4)
        val ks1 = CacheEnv.newContext(scope, c)
        val v = ProducerScope(ks1, yd)
        v.start(CoroutineStart.ATOMIC, v, ad1)
        PermissionChecker.emitAll(this.collector, v, true)
    }
}

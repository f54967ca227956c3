/*
 * A pending channel receive that hands an element or a close result back through its channel. With
 * receiveMode 1, values are wrapped in ChannelResult and a close becomes a ClosedFailure inside
 * one. Any other mode passes values through unchanged and sends the close through kotlin.b.a
 * instead. tryResume0 offers the element to the channel and reports success with a shared marker.
 * completeResumeReceive then resumes the sender on the channel's send dispatcher.
 */
package unnamed;

public class ReceiveElement extends ReceiveBase {
    public final ChannelBase channel;
    public final int receiveMode;

    public ReceiveElement(
            ChannelImpl channel,
            int receiveMode) {
        this.channel = channel;
        this.receiveMode = receiveMode;
    }

    @Override
    public final void completeResumeReceive(Object element) {
        // The field is typed ChannelBase, but the constructor accepts only ChannelImpl, so this
        // cast holds.
        ChannelImpl elementChannelImpl = (ChannelImpl) this.channel;
        elementChannelImpl.resumeSender(elementChannelImpl.sendDispatcher);
    }

    @Override
    public final ReceiveResult tryResume0(Object obj) {
        Object successResult;
        // For obj = 5, mode 1 offers ChannelResult(5) to the channel; any other mode offers 5
        // itself.
        if (this.receiveMode == 1) {
            successResult = new ChannelResult(obj);
        } else {
            successResult = obj;
        }
        KeyCallback onUndeliveredElement =
                getOnUndeliveredElement(obj);
        ChannelImpl elementChannelImpl = (ChannelImpl) this.channel;
        // A null result from offerInternal maps to null, meaning not resumed; any other result
        // maps to the shared NullChecks.successResult marker.
        return elementChannelImpl.offerInternal(successResult, null, onUndeliveredElement)
                == null ? null : NullChecks.successResult;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("ReceiveElement@");
        stringBuilder.append(CoroutineDebug.hexAddress(this));
        stringBuilder.append("[receiveMode=");
        stringBuilder.append(this.receiveMode);
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public final void resumeReceiveClosed(ReceiveClosedResult receiveClosedResult) {
        Object result;
        // Mode 1 carries the close cause as a failed ChannelResult instead of a bare value.
        if (this.receiveMode == 1) {
            Throwable cause = receiveClosedResult.cause;
            ClosedFailure closedFailure = new ClosedFailure(cause);
            result = new ChannelResult(closedFailure);
        } else {
            result = kotlin.b.a(receiveClosedResult.getValue());
        }
        ChannelImpl channelImpl = (ChannelImpl) this.channel;
        channelImpl.resumeReceive(result);
    }
}

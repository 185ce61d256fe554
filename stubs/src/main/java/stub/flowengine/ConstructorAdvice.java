package stub.flowengine;

import net.bytebuddy.asm.Advice;

/**
 * Part of the flow engine stand-in (see FlowEngine): inlined at the end of every constructor of the project's classes; a class of its own, apart
 * from FlowEngine.
 */
public final class ConstructorAdvice {
    private ConstructorAdvice() {
    }

    @Advice.OnMethodExit
    static void exit(@Advice.This Object self) {
        FlowEngine.constructed(self);
    }
}

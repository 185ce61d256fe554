package stub.flowengine;

import static net.bytebuddy.matcher.ElementMatchers.isConstructor;
import static net.bytebuddy.matcher.ElementMatchers.nameStartsWith;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.bytebuddy.agent.builder.AgentBuilder;
import net.bytebuddy.asm.Advice;

/**
 * Stand-in for the flow engine, which is not part of this project: it runs one transition and
 * hands back what the transition created, in order. The engine would store the data, answer with
 * the responses and post the events; this stand-in keeps none of them.
 */
public final class FlowEngine {
    private static List<Object> created;

    static {
        // Classes loaded before this are advised too; types are read from their class files, since a
        // project class loaded while another is being transformed would be left without advice.
        new AgentBuilder.Default()
            .disableClassFormatChanges()
            .with(AgentBuilder.RedefinitionStrategy.RETRANSFORMATION)
            .with(AgentBuilder.DescriptionStrategy.Default.POOL_ONLY)
            .type(nameStartsWith("org.calmebex.pocit."))
            .transform((builder, type, loader, module, domain) ->
                builder.visit(Advice.to(ConstructorAdvice.class).on(isConstructor())))
            .installOn(ByteBuddyAgent.install());
    }

    private FlowEngine() {
    }

    /**
     * Runs the transition and returns the objects of org.calmebex.pocit and its subpackages that
     * were constructed while it ran, reflection included.
     */
    public static synchronized List<Object> run(Callable<?> transition) throws Exception {
        created = new ArrayList<Object>();
        try {
            transition.call();
            return created;
        } finally {
            created = null;
        }
    }

    /** Called from the constructors of the project's classes. */
    public static void constructed(Object self) {
        List<Object> list = created;
        if (list != null) list.add(self);
    }
}

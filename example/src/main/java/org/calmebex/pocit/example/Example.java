/*
 * Drives the registration and checkout transitions in order and prints what each one constructs
 * and returns. Each step builds an event with event(), which writes private fields by reflection
 * as a request would. It then hands a lambda to transition(), which runs it under FlowEngine.run.
 * Later steps take their inputs from earlier ones: the Profile and emailed code from registration,
 * the Company from setup, and the Order created at checkout.
 */
package org.calmebex.pocit.example;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.reflect.FieldUtils;
import org.calmebex.pocit.helper.TransitionHelper;
import org.calmebex.pocit.register.Company;
import org.calmebex.pocit.register.Profile;
import org.calmebex.pocit.register.Register;
import org.calmebex.pocit.register.RegistrationManager;
import org.calmebex.pocit.register.SendEmail;
import org.calmebex.pocit.register.SetupCompany;
import org.calmebex.pocit.register.Verify;

import stub.flowengine.FlowEngine;

/**
 * Does the flow engine's part, with its stand-in: fills each event's fields as from a request, runs
 * each transition and prints what it created and returned. Arguments: EMAIL DOMAIN COMPANY-NAME.
 */
public class Example {
    /**
     * Set inside the lambda on each run, since FlowEngine.run returns only the created objects;
     * the registerMe and setupCompany steps leave it null.
     */
    private static Object result;

    private static List<Object> transition(String name, final Callable<?> transition) throws Exception {
        System.out.println("== " + name);
        List<Object> created = FlowEngine.run(() -> result = transition.call());
        for (Object obj : created) {
            System.out.println("created: " + ToStringBuilder.reflectionToString(obj));
        }
        System.out.println("result: " + result);
        return created;
    }

    /**
     * fields holds name, value pairs and so needs an even length: "email", e, "code", "" writes
     * email, then code; an odd count makes fields[i + 1] go out of bounds.
     */
    private static <T> T event(T event, String... fields) throws Exception {
        for (int i = 0; i < fields.length; i += 2) {
            FieldUtils.writeField(event, fields[i], fields[i + 1], true);
        }
        return event;
    }

    /**
     * Null when no created object has that type.
     */
    private static <T> T first(List<Object> created, Class<T> type) {
        for (Object obj : created) {
            if (type.isInstance(obj)) return type.cast(obj);
        }
        return null;
    }

    public static void main(String[] args) throws Exception {
        String email = args.length > 0 ? args[0] : "ann@example.com";
        String domain = args.length > 1 ? args[1] : "example.com";
        String name = args.length > 2 ? args[2] : "Example Ltd";
        RegistrationManager manager = new RegistrationManager();

        Register register = event(new Register(), "email", email);
        List<Object> created = transition("Register " + email, () -> {
            manager.registerMe(register, null);
            return null;
        });
        Profile profile = first(created, Profile.class);
        String message = (String) FieldUtils.readField(first(created, SendEmail.class), "message", true);
        // For a body line "Code: 1234567\n", at lands just past the colon, so code is " 1234567"
        // with its leading blank, which Verify.setup() trims.
        int at = message.indexOf("Code:") + 5;
        String code = message.substring(at, message.indexOf('\n', at));

        // The empty code goes first, so the real code that follows is checked while the profile is
        // still unverified.
        Verify empty = event(new Verify(), "email", email, "code", "");
        transition("Verify with an empty code", () -> manager.verifyMe(empty, profile));
        Verify verify = event(new Verify(), "email", email, "code", code);
        transition("Verify with the code from the email:" + code, () -> manager.verifyMe(verify, profile));
        // With the profile known, registerMe constructs only a MessageResponse and makes no new
        // code.
        transition("Register " + email + " again", () -> {
            manager.registerMe(register, profile);
            return null;
        });
        SetupCompany setup = event(new SetupCompany(), "companyDomain", domain, "companyName", name);
        // A null company makes setupCompany construct a new Company, which is then picked out of
        // the created list.
        Company company = first(transition("SetupCompany " + domain, () -> {
            manager.setupCompany(setup, profile, null);
            return null;
        }), Company.class);
        System.out.println("stored: " + ToStringBuilder.reflectionToString(profile));
        System.out.println("stored: " + ToStringBuilder.reflectionToString(company));

        TransitionHelper helper = new TransitionHelper();
        Checkout checkout = event(new Checkout(), "customer", email);
        transition("setupSearchObject", () -> helper.setupSearchObject(checkout, "Item",
                "customer=attribute:customer|maxPrice=constant:10"));
        // Filled in directly, as a search would fill it, so that createObjectHelper makes one
        // Order per Item in this list.
        FieldUtils.writeField(checkout, "searchResultItem", Arrays.asList(new Item("pen", 1.5), new Item("ink", 4.25)), true);
        transition("createObjectHelper", () -> helper.createObjectHelper(checkout, null, "Order",
                "number=generate:|customer=attribute:customer|item=expression:search.Item.name|price=expression:search.Item.price"));
        // The first Order, for the pen, becomes the data object of the update and response steps.
        Object order = ((List<?>) FieldUtils.readField(checkout, "createdResultOrder", true)).get(0);
        transition("updateObjectHelper", () -> helper.updateObjectHelper(checkout, order, "status=constant:placed"));
        transition("setupLookupObject", () -> helper.setupLookupObject(checkout, "Customer", "id=attribute:customer"));
        // dattribute reads status from order, which the update step set; searched: passes the Item
        // list on to the Reply.
        transition("createResponseHelper", () -> helper.createResponseHelper(checkout, order, "Reply",
                "customer=attribute:customer|status=dattribute:status|price=expression:created.Order.price|items=searched:"));
        System.out.println("event: " + ToStringBuilder.reflectionToString(checkout));
    }
}

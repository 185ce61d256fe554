/*
 * Moves values between event objects and data or response objects by reflection, driven by config
 * strings of the form key=spec|key=spec that createMapping splits. The code reads and writes event
 * fields by naming convention: searchQuery<Name> and searchResult<Name> for searches, lookup<Name>
 * and lookupResult<Name> for lookups, and createdResult<Name> for created objects.
 * setupSearchObject and setupLookupObject write a query or key and reset the result list to empty.
 * createObjectHelper, updateObjectHelper and createResponseHelper read whatever those lists hold
 * when they are called. Specs are resolved in setupMappedFields and createResponseHelper, with
 * MVEL evaluating expressions against event, data and per-tag maps built by addParamFor.
 */
package org.calmebex.pocit.helper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.math.RandomUtils;
import org.mvel2.MVEL;

public class TransitionHelper {

    /**
     * Looks only at fields declared by cls itself, not inherited ones, and returns null instead of
     * throwing when the name is absent, so every caller must check for null.
     */
    private Field getField(Class cls, String fldnm){
        Field fld=null;
        try{
            fld=cls.getDeclaredField(fldnm);}
        catch(Exception e){}
        return fld;
    }

    /**
     * setAccessible lets private fields be read and written; Field.set throws
     * IllegalArgumentException when the value's type does not fit the target field.
     */
    private void setFieldFrom(Field from, Field to, Object ofrom, Object oto)
                          throws Exception {
        from.setAccessible(true);
        to.setAccessible(true);
        Object val=from.get(ofrom);
        to.set(oto,val);
    }

    /**
     * Copies into each field declared by dval's class the value of the event field with the same
     * name; names present on only one side are ignored. Always returns true, and a type mismatch
     * between same-named fields propagates as an exception.
     */
    private boolean setupMatchingFields(Object event, Object dval) 
                                      throws Exception {
        
        Class evtcls=event.getClass();
        Class dcls=dval.getClass();
        Field[] flds=dcls.getDeclaredFields();
        for(int i=0;i<flds.length;i++){
            Field fld=flds[i];
            Field efld=getField(evtcls,fld.getName());
            if(efld!=null){
                setFieldFrom(efld,fld,event,dval);
            }

        }
        return true;
    }

    /**
     * Builds a name-to-value map of every field declared by the event's class, reading private
     * ones through setAccessible.
     */
    private Map<String,Object> createEventMap(Object event) throws Exception {
        Map ret=new HashMap<String,Object>();
        Field[] flds=event.getClass().getDeclaredFields();
        for(int i=0;i<flds.length;i++){
            Field fld=flds[i];
            fld.setAccessible(true);
            Object val=fld.get(event);
            ret.put(fld.getName(),val);
        }
        return ret;
    }

    /**
     * Collects, for one tag such as "search", the objects an expression refers to as tag.Name and
     * puts them under parammap[tag] so MVEL can resolve tag.Name.field. Each Name is read from the
     * event list field tag+"Result"+Name at position index. Returns Name mapped to list size for
     * each list used, which callers use as the number of objects to build.
     */
    private Map<String,Integer> addParamFor(Object event,
                                         Map<String,Object> parammap,
                                         String tag,
                                         String expr, int index) 
                                         throws Exception {


        Class evtcls=event.getClass();
        Map<String,Integer> lengths=new HashMap<String,Integer>();
        // With no tag reference, parammap gets no entry for the tag and an empty map is returned.
        if(expr.toLowerCase().indexOf(tag+".")>=0){
            Map<String,Object> lookedupdata=
                new HashMap<String,Object>();
            // Example: tag "search" and "search.Item.price*2" split into "" and "Item.price*2";
            // the blank first piece is skipped and Name becomes "Item", the text before the next
            // dot.
            String[] split=expr.split(tag+"\\.");
            for(int i=0;i<split.length;i++){
                System.out.println("Working with tag: "+tag+":"+split[i]);
                if(split[i].trim().length()>0){
                    // Each reference must continue with a dot, as in tag.Name.field; a piece with
                    // no dot, such as a trailing "search.Item", makes substring throw
                    // StringIndexOutOfBoundsException.
                    String data=split[i].substring(0,split[i].indexOf("."));
                    String lfldname=tag+"Result"+data;
                    Field lfld=getField(evtcls,lfldname);
                    System.out.println("Looking for field: "+lfldname+
                                       " got:"+lfld);
                    if(lfld!=null){
                        lfld.setAccessible(true);
                        List lst=(List) lfld.get(event);
                        System.out.println("Looking for field: "+lfldname+
                                           " got:"+lst);
                        // Null lists and lists not longer than index are skipped, so tag.Name is
                        // then absent from the map.
                        if(lst!=null&&lst.size()>index){
                            lengths.put(data,lst.size());
                            lookedupdata.put(data,lst.get(index));}
                    
                    }
                }
            }
            System.out.println("The "+tag+" data is: "+lookedupdata);
            // The tag's map is put even when no list qualified, replacing any earlier map under
            // the same tag.
            parammap.put(tag,lookedupdata);
        }
        return lengths;
    }

    /**
     * Maps each of the eight primitive types to its wrapper class, so stringToClass can find a
     * String constructor; any other class comes back unchanged. The map is rebuilt on every call.
     */
    public Class wrapperFor(Class cls){
        Map<Class,Class> WRAPPER_MAP=new HashMap<Class,Class>();
        WRAPPER_MAP.put(boolean.class, Boolean.class);
        WRAPPER_MAP.put(char.class, Character.class);
        WRAPPER_MAP.put(byte.class, Byte.class);
        WRAPPER_MAP.put(short.class, Short.class);
        WRAPPER_MAP.put(int.class, Integer.class);
        WRAPPER_MAP.put(long.class, Long.class);
        WRAPPER_MAP.put(float.class, Float.class);
        WRAPPER_MAP.put(double.class, Double.class);
        if(WRAPPER_MAP.containsKey(cls)) return WRAPPER_MAP.get(cls);
        else return cls;
    }

    /**
     * Converts through the type's String constructor: for an int field, "42" goes through
     * Integer("42"). A type with no such constructor makes getDeclaredConstructor throw
     * NoSuchMethodException, and an unparsable value surfaces from newInstance wrapped in
     * InvocationTargetException.
     */
    public Object stringToClass(String val, Class cls) throws Exception {
        if(cls.isPrimitive()) cls=wrapperFor(cls);
        Constructor cons=cls.getDeclaredConstructor(String.class);
        if(cons==null) throw new Exception("Connot convert string to : "+cls);
        Object ret=cons.newInstance(val);
        return ret;
    }
    
    /**
     * Fills each field of dval named by a mapping key from its spec, with parammap exposing pdata
     * as data and the event as event to MVEL. Keys "data" and "where", and keys naming no declared
     * field of dval, are skipped. Returns the list sizes that expression specs found under search,
     * keyed by list name.
     */
    private Map<String,Integer> setupMappedFields(Object event, Object pdata,
                                           Object dval,
                                           Map<String,String> map, int index)
                                         throws Exception {


        Map<String,Integer> lengths=new HashMap<String,Integer>();
        Class evtcls=event.getClass();
        Class dcls=dval.getClass();
        Map<String,Object> parammap=new HashMap<String,Object>();
        parammap.put("data",pdata);
        parammap.put("event",event);
        System.out.println("Mapped fields: "+map+":"+dcls);
        for(String dfldname:map.keySet()){
            System.out.println("Field setting up: "+dfldname);
            if(dfldname.equals("data")) continue;
            if(dfldname.equals("where")) continue;
            
            Field dfld=getField(dcls,dfldname);
            if(dfld==null) continue;
            String expr=map.get(dfldname);
            boolean expression=expr.startsWith("expression:");
            boolean constant=expr.startsWith("constant:");
            boolean isfld=expr.startsWith("attribute:");
            boolean generate=expr.startsWith("generate:");
            // Only the text after the first colon is kept; a spec without a known prefix keeps all
            // its text and falls to the attribute-or-literal branch below.
            if(expression||constant||isfld||generate)
                expr=expr.substring(expr.indexOf(":")+1);
            Object val=null;
            System.out.println("Map is: "+expr+":"+dfldname);
            // Checked before the prefix kinds, so any text starting with "eval" takes this path
            // even after "constant:", "generate:" or "expression:". "eval(event.a+1)" becomes
            // "event.a+1" by dropping five leading and one trailing character, and no lookup,
            // created or search maps are added for it.
            if( expr.startsWith("eval")){
                expr=expr.substring(5,expr.length()-1);
            }
            else if(constant){
                // Clearing expr keeps MVEL from running on the constant text.
                val=stringToClass(expr,dfld.getType());
                expr="";
            }
            else if(generate){
                // A String field gets a random UUID; a field an Integer can be assigned to with
                // autoboxing, such as int, Integer, Number or Object, gets a random int; any other
                // type is set to null.
                if(dfld.getType().equals(String.class))
                    val=UUID.randomUUID().toString();
                else if(ClassUtils.isAssignable(Integer.class,dfld.getType(),true))
                    val=RandomUtils.nextInt();
                expr="";
            }
            else if(expression){
                // lookup and created always use element 0; only search follows index, and only
                // search supplies lengths. Each expression field adds the lengths it finds.
                addParamFor(event,parammap,"lookup",expr,0);
                addParamFor(event,parammap,"created",expr,0);
                lengths.putAll(addParamFor(event,parammap,"search",expr,index));
            }
            else{
                // Example: spec "attribute:status" with an event field status becomes the MVEL
                // expression "event.status". With no such field the text "status" itself is
                // stored, which throws IllegalArgumentException if the target field cannot hold a
                // String.
                Field efld=getField(evtcls,expr);
                if(efld!=null){
                    expr="event."+expr;
                }
                else{
                    val=expr;
                    expr="";}
            }
            // Runs only when a branch left an expression; "expression:" with nothing after it
            // leaves val null.
            if(expr.length()>0){
                val=MVEL.eval(expr,parammap);}
            System.out.println("Setting up: "+dfld+":"+dfldname+
                               ":"+expr+":"+val+":"+parammap);
            dfld.setAccessible(true);
            // The field is written even when val is null, erasing any earlier value; null into a
            // primitive field throws IllegalArgumentException.
            dfld.set(dval,val);
        }
        return lengths;
    }

    /**
     * "a=x|b=y" gives {a:x, b:y}. Blank pieces are skipped, and all the text after the first '='
     * is kept as the value.
     */
    private Map<String,String> createMapping(String map){
        // A non-blank piece without '=' has no fmap[1] and throws ArrayIndexOutOfBoundsException;
        // a repeated key keeps its last value.
        Map<String,String> ret=new HashMap<String,String>();
        String[] fldmaps=map.split("\\|");
        for(int i=0;i<fldmaps.length;i++){
            if(fldmaps[i].trim().length()>0){
                String[] fmap=fldmaps[i].split("=",2);
                ret.put(fmap[0],fmap[1]);
            }
        }
        return ret;
    }


    /**
     * Picks the fill mode and returns how many objects the mapped fields call for; matching mode
     * always returns 0.
     */
    private int setupBasedOnConfig(Object event, Object pdata, 
                                   Object dval,String config, int index)
                                  throws Exception {


        boolean usematching=true;
        int length=0;
        // A null or empty config selects name matching; any other text, even only spaces, is
        // parsed as a mapping.
        if(config!=null) usematching=(config.length()<=0);
        if(usematching){
            setupMatchingFields(event,dval);
        }
        else{
            Map<String,String> map=createMapping(config);
            Map<String,Integer> lengths=
                setupMappedFields(event,pdata,dval,map,index);
            // When several search lists were referenced, HashMap order decides whose size is used,
            // so the result is only predictable if they all have the same size.
            if(lengths.size()>0) length=lengths.values().iterator().next();
        }
        return length;
    }

    /**
     * Creates objects of class datanm from the event's package and appends them to the event's
     * createdResult<datanm> list. Example: a searchResultItem list of size 3 referenced as
     * search.Item gives length 3, so objects are built with index 0, 1 and 2, each taking its own
     * search element. Always returns true.
     */
    public boolean createObjectHelper(Object event, Object pdata,
                                      String datanm, String config)
                                    throws Exception {
        String nm=event.getClass().getName();
        // An event class in the default package has no dot, so substring(0,-1) throws
        // StringIndexOutOfBoundsException.
        String pkg=nm.substring(0,nm.lastIndexOf("."));
        List cobjs=null;
        Class evtcls=event.getClass();
        Field cfld=getField(evtcls,"createdResult"+datanm);
        if(cfld!=null){
            cfld.setAccessible(true);
            cobjs=(List)cfld.get(event);
        }
        // Without a createdResult field the new objects go only into this local list and are
        // dropped when the method returns.
        if(cobjs==null) cobjs=new ArrayList();

        System.out.println("Got event as: "+event+
                           ":"+nm+":"+pkg+":"+datanm);
        datanm=pkg+"."+datanm;
        System.out.println("Got event as: "+event+
                           ":"+nm+":"+pkg+":"+datanm);
        // Loads through this class's class loader; newInstance needs an accessible no-argument
        // constructor.
        Class data=getClass().getClassLoader().loadClass(datanm);
        Object dval=data.newInstance();
        int length=setupBasedOnConfig(event,pdata,dval,config,0);
        // Adding to a list
        cobjs.add(dval);
        // Starts at 1 because index 0 is already built; a length of 0 or 1 gives one object. Each
        // later call's returned length is ignored.
        for(int i=1;i<length;i++){
            Object dvalnxt=data.newInstance();
            setupBasedOnConfig(event,pdata,dvalnxt,config,i);
            cobjs.add(dvalnxt);
        }
        if(cfld!=null){
            cfld.setAccessible(true);
            // Writing back is needed when the field was null and a fresh list was made here.
            cfld.set(event,cobjs);
        }
        return true;
    }

    /**
     * Passes data as both source and target, so mapped fields are written onto data itself while
     * expressions also see it as data; only index 0 of search lists is used. With an empty config,
     * event fields are copied onto same-named data fields. Always returns true.
     */
    public boolean updateObjectHelper(Object event, Object data,
                                      String config) throws Exception {
        setupBasedOnConfig(event,data,data,config,0);
        return true;
    }

    /**
     * Builds a query map from attribute: specs (the event field's value, skipped if the field is
     * missing or null) and constant: specs (the text after the colon); other specs are ignored.
     * The query goes into searchQuery<datanm>, and searchResult<datanm> is replaced by a new empty
     * list. Always returns false.
     */
    public boolean setupSearchObject(Object event, String datanm,
                                     String config) throws Exception {
        Map<String,String> map=createMapping(config);
        Map<String,Object> query=new HashMap<String,Object>();
        String efldname;
        Class evtcls=event.getClass();
        System.out.println("got config as: "+config+":"+evtcls);
        for(String key:map.keySet()){
            efldname=map.get(key);
            if(efldname.startsWith("attribute:")){
                efldname=efldname.substring(efldname.indexOf(":")+1);
                System.out.println("Looking for: "+efldname+":"+evtcls);
                Field fld=getField(evtcls,efldname);
                if(fld!=null){
                    fld.setAccessible(true);
                    Object val=fld.get(event);
                    if(val!=null) query.put(key,val);
                }
            }
            else if(efldname.startsWith("constant:")){
                efldname=efldname.substring(efldname.indexOf(":")+1);
                System.out.println("Setting up search as: "+efldname+
                                   ": for : "+key);
                if(efldname!=null) query.put(key,efldname);
            }
        }

        // Both fields must exist; otherwise getField returns null and setAccessible throws
        // NullPointerException.
        Field qfld=getField(evtcls,"searchQuery"+datanm);
        qfld.setAccessible(true);
        qfld.set(event,query);
        System.out.println("Setup query as: "+query+":"+datanm);
        List result=new ArrayList();
        Field rfld=getField(evtcls,"searchResult"+datanm);
        rfld.setAccessible(true);
        rfld.set(event,result);
        return false;
    }

    /**
     * Works like setupSearchObject but keeps a single key value: when several specs yield one, the
     * last in HashMap iteration order wins, and with none the key is null. Writes lookup<datanm>
     * and resets lookupResult<datanm> to an empty list. Always returns false.
     */
    public boolean setupLookupObject(Object event, String datanm,
                                     String config) throws Exception {
        Map<String,String> map=createMapping(config);
        String efldname;
        Class evtcls=event.getClass();
        Object keyval=null;
        System.out.println("got config as: "+config+":"+evtcls);
        for(String key:map.keySet()){
            efldname=map.get(key);
            if(efldname.startsWith("attribute:")){
                efldname=efldname.substring(efldname.indexOf(":")+1);
                System.out.println("Looking for: "+efldname+":"+evtcls);
                Field fld=getField(evtcls,efldname);
                if(fld!=null){
                    fld.setAccessible(true);
                    Object val=fld.get(event);
                    if(val!=null) keyval=val;
                }
            }
            else if(efldname.startsWith("constant:")){
                efldname=efldname.substring(efldname.indexOf(":")+1);
                System.out.println("Setting up lookup as: "+efldname+
                                   ": for : "+key);
                if(efldname!=null) keyval=efldname;
            }
        }

        // As with search, a missing lookup or lookupResult field makes setAccessible throw
        // NullPointerException.
        Field qfld=getField(evtcls,"lookup"+datanm);
        qfld.setAccessible(true);
        qfld.set(event,keyval);
        System.out.println("Setup key as: "+keyval+":"+datanm);
        List result=new ArrayList();
        Field rfld=getField(evtcls,"lookupResult"+datanm);
        rfld.setAccessible(true);
        rfld.set(event,result);
        return false;
    }

    /**
     * Creates response class respname from the event's package and sets each of its declared
     * fields named by a mapping key. attribute: reads an event field, dattribute: a data field,
     * constant: the raw text, expression: an MVEL result with event, data, lookup and created maps
     * but no search map, and searched: the event's search result list. Any other spec leaves null.
     * Always returns false.
     */
    public boolean createResponseHelper(Object event, Object data, 
                                        String respname,String retconfig)
                                       throws Exception {
        String nm=event.getClass().getName();
        String pkg=nm.substring(0,nm.lastIndexOf("."));
        respname=pkg+"."+respname;
        Class resp=getClass().getClassLoader().loadClass(respname);
        Object rval=resp.newInstance();
        Map<String,String> map=createMapping(retconfig);
        System.out.println("Got config as: "+retconfig+":"+map);
        for(String k:map.keySet()){
            Field fld=getField(resp,k);
            if(fld!=null){
                String val=map.get(k);
                boolean eattr=val.startsWith("attribute:");
                // The two prefixes cannot overlap, since "dattribute:" does not start with
                // "attribute:".
                boolean dattr=val.startsWith("dattribute:");
                boolean cattr=val.startsWith("constant:");
                boolean exattr=val.startsWith("expression:");
                Object setval=null;
                System.out.println("field in response: "+k+" is "+
                                   eattr+":"+dattr+":"+
                                   cattr+":"+exattr);
                if(eattr||dattr||cattr){
                    // All the text after the first ':' is used: "constant:a:b" yields "a:b".
                    String ofld=val.substring(val.indexOf(":")+1);
                    Field ffield=null;
                    Object fobj=event;
                    if(cattr){
                        setval=ofld;
                        fobj=null;
                    }
                    else if(eattr) {
                        ffield=getField(event.getClass(),ofld);
                        fobj=event;}
                    else if(dattr) {ffield=getField(data.getClass(),ofld);
                        fobj=data;}
                    // A named field missing from the event or data leaves setval null; constants
                    // skip the read because fobj is null.
                    if(ffield!=null&&fobj!=null) {
                        ffield.setAccessible(true);
                        setval=ffield.get(fobj);}
                }
                else if(exattr){
                    String expr=val.substring(val.indexOf(":")+1);
                    Map<String,Object> parammap=new HashMap<String,Object>();
                    parammap.put("event",event);
                    parammap.put("data",data);
                    // Lookup and created lists use element 0 only.
                    addParamFor(event,parammap,"lookup",expr,0);
                    addParamFor(event,parammap,"created",expr,0);
                    if(expr.length()>0){
                        setval=MVEL.eval(expr,parammap);}
                }
                else if(val.startsWith("searched:")){
                    Type t=fld.getGenericType();
                    System.out.println("Got searched as: "+t);
                    // A raw List field is not parameterized, so its value stays null.
                    if(t instanceof ParameterizedType){
                        ParameterizedType pt=(ParameterizedType) t;
                        Type[] parameters=pt.getActualTypeArguments();
                        String dtype="";
                        if ( parameters.length > 0 ){
                            // Example: a field List<Item> gives "Item" and reads searchResultItem;
                            // a wildcard or type-variable argument cannot be cast to Class and
                            // throws ClassCastException.
                            dtype=((Class) parameters[0]).getSimpleName();
                        }
                        System.out.println("Got searched type as: "+dtype);
                        Field rfld=getField(event.getClass(),
                                               "searchResult"+dtype);
                        if(rfld!=null) {
                            rfld.setAccessible(true);
                            setval=rfld.get(event);
                            System.out.println("Got result as: "+setval);
                        }
                    }
                }
                fld.setAccessible(true);
                System.out.println("Setting up the field: "+val+
                                       " as "+setval);
                // Null is written too; a constant string into a field that cannot hold a String
                // throws IllegalArgumentException.
                fld.set(rval,setval);
            }
        }
        
        return false;
    }

}

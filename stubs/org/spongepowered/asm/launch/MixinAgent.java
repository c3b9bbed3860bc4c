// Stand-in for the Mixin library's runtime: a Java agent that applies the mixin configs named in fabric.mod.json when
// their target classes load. It exists only to run Butterfly API here and knows only the features the mod's mixins
// use: targets by class or by name, added interfaces, copied fields and methods, @Shadow members left to the target,
// @Accessor getters and setters, static @Invoker methods ("<init>" too), @Inject handlers at "HEAD" or "RETURN" (in
// the order declared), and @ModifyVariable handlers at "HEAD" replacing the first argument of their type.
package org.spongepowered.asm.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.loader.impl.FabricStandIn;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class MixinAgent implements Opcodes {
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    private static final String ACCESSOR = "Lorg/spongepowered/asm/mixin/gen/Accessor;";
    private static final String INVOKER = "Lorg/spongepowered/asm/mixin/gen/Invoker;";
    private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";
    private static final String MODIFY_VARIABLE = "Lorg/spongepowered/asm/mixin/injection/ModifyVariable;";
    private static final String SHADOW = "Lorg/spongepowered/asm/mixin/Shadow;";
    private static final String CALLBACK_INFO = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
    private static final String CALLBACK_INFO_RETURNABLE = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";

    /** Mixins by the internal name of their target. */
    private static final Map<String, List<ClassNode>> MIXINS = new LinkedHashMap<>();
    /** Accessor mixin interfaces with static invokers, to their target. */
    private static final Map<String, String> ACCESSOR_TARGETS = new HashMap<>();
    private static final List<String> APPLIED = new CopyOnWriteArrayList<>();
    /** Where each target method's original code starts, so that HEAD handlers run in the order they were applied. */
    private static final Map<MethodNode, AbstractInsnNode> HEADS = new IdentityHashMap<>();

    private MixinAgent() {
    }

    public static void premain(String arguments, Instrumentation instrumentation) {
        for (String config : FabricStandIn.mixinConfigs()) {
            JsonObject json = JsonParser.parseString(new String(resource(config), StandardCharsets.UTF_8)).getAsJsonObject();
            String mixinPackage = json.get("package").getAsString();
            // Only the "mixins" and "client" lists are read, and both are applied in every run;
            // the Mixin library also reads a "server" list and applies the client and server lists
            // only on their own side. Other config keys, such as the refmap, priority or plugin,
            // are never read.
            for (String side : List.of("mixins", "client")) {
                if (!json.has(side)) {
                    continue;
                }
                for (JsonElement name : json.getAsJsonArray(side)) {
                    ClassNode mixin = node(resource((mixinPackage + "." + name.getAsString()).replace('.', '/') + ".class"));
                    AnnotationNode annotation = annotation(mixin.invisibleAnnotations, MIXIN);
                    List<String> targets = new ArrayList<>();
                    annotationList(annotation, "value", Type.class).forEach(target -> targets.add(target.getInternalName()));
                    annotationList(annotation, "targets", String.class).forEach(target -> targets.add(target.replace('.', '/')));
                    for (String target : targets) {
                        MIXINS.computeIfAbsent(target, key -> new ArrayList<>()).add(mixin);
                        if ((mixin.access & ACC_INTERFACE) != 0) {
                            ACCESSOR_TARGETS.put(mixin.name, target);
                        }
                    }
                }
            }
        }
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null || !MIXINS.containsKey(name) && !ACCESSOR_TARGETS.containsKey(name)) {
                    return null;
                }
                try {
                    return apply(name, bytes);
                } catch (RuntimeException | LinkageError e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        });
    }

    /** Each mixin applied so far, as "mixin -> target". */
    public static List<String> applied() {
        return List.copyOf(APPLIED);
    }

    /** The classes the configs' mixins target. */
    public static List<String> targets() {
        return MIXINS.keySet().stream().map(name -> name.replace('/', '.')).toList();
    }

    private static synchronized byte[] apply(String name, byte[] bytes) {
        ClassNode target = node(bytes);
        String accessorTarget = ACCESSOR_TARGETS.get(name);
        if (accessorTarget != null) {
            for (MethodNode method : target.methods) {
                if ((method.access & ACC_STATIC) != 0 && annotation(method.invisibleAnnotations, INVOKER) != null) {
                    // The interface's static invoker calls the bridge that the target gains.
                    method.instructions = new InsnList();
                    method.tryCatchBlocks.clear();
                    method.localVariables = null;
                    loadArguments(method.instructions, method.desc, 0);
                    method.instructions.add(new MethodInsnNode(INVOKESTATIC, accessorTarget, method.name, method.desc, false));
                    method.instructions.add(new InsnNode(Type.getReturnType(method.desc).getOpcode(IRETURN)));
                }
            }
        }
        // Mixins on one target are applied in the order their configs and lists named them, where
        // the Mixin library sorts them by priority first.
        for (ClassNode mixin : MIXINS.getOrDefault(name, List.of())) {
            mix(mixin, target);
            APPLIED.add(mixin.name.replace('/', '.') + " -> " + name.replace('/', '.'));
        }
        HEADS.clear();
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
            @Override
            protected String getCommonSuperClass(String first, String second) {
                List<String> firstChain = new ArrayList<>();
                for (String type = first; type != null; type = superName(type)) {
                    firstChain.add(type);
                }
                for (String type = second; type != null; type = superName(type)) {
                    if (firstChain.contains(type)) {
                        return type;
                    }
                }
                return "java/lang/Object";
            }
        };
        target.accept(writer);
        return writer.toByteArray();
    }

    private static void mix(ClassNode mixin, ClassNode target) {
        List<String> interfaces = (mixin.access & ACC_INTERFACE) != 0 ? List.of(mixin.name) : mixin.interfaces;
        for (String added : interfaces) {
            if (!target.interfaces.contains(added)) {
                target.interfaces.add(added);
            }
        }
        for (FieldNode field : mixin.fields) {
            // @Shadow fields are skipped without checking that the target declares them, where the
            // Mixin library fails the mixin when a shadowed member is not found.
            if (annotation(field.invisibleAnnotations, SHADOW) != null) {
                continue;
            }
            // A copied field keeps only its constant value. Initializers that the mixin compiled
            // into its constructors or static initializer are dropped, since methods whose names
            // start with "<" are skipped below. The Mixin library merges them into the target's
            // constructors and static initializer.
            target.fields.add(new FieldNode(field.access, field.name, renamed(field.desc, mixin.name, target.name), null, field.value));
        }
        List<MethodNode> handlers = new ArrayList<>();
        for (MethodNode method : mixin.methods) {
            if (method.name.startsWith("<")) {
                continue;
            }
            AnnotationNode accessor = annotation(method.invisibleAnnotations, ACCESSOR);
            AnnotationNode invoker = annotation(method.invisibleAnnotations, INVOKER);
            if (accessor != null) {
                // The field name comes only from the annotation's value. With no value given, no
                // field matches and this throws, where the Mixin library infers the name from a
                // getter or setter name such as getFoo or setFoo. The generated accessor is always
                // an instance method on this, and the Mixin library also handles static fields.
                target.methods.add(accessor(target, method, annotationValue(accessor, "value", String.class)));
            } else if (invoker != null) {
                // The invoked name also comes only from the value, with no inference from names
                // such as callFoo or invokeFoo as the Mixin library does; a static invoker with no
                // value fails with a NullPointerException in invokerBridge.
                target.methods.add(invokerBridge(target, method, annotationValue(invoker, "value", String.class)));
            } else if ((method.access & ACC_ABSTRACT) == 0) {
                // Injector handlers keep their own names in the target, so a handler with the same
                // name and descriptor as a target method or another mixin's handler gives a
                // duplicate method; the Mixin library renames handlers to unique names.
                MethodNode copy = copy(method, mixin.name, target.name);
                target.methods.add(copy);
                if (annotation(method.invisibleAnnotations, INJECT) != null
                        || annotation(method.invisibleAnnotations, MODIFY_VARIABLE) != null) {
                    handlers.add(copy);
                }
            }
        }
        for (MethodNode handler : handlers) {
            AnnotationNode inject = annotation(handler.invisibleAnnotations, INJECT);
            if (inject != null) {
                inject(target, handler, inject);
            } else {
                modifyArgument(target, handler, annotation(handler.invisibleAnnotations, MODIFY_VARIABLE));
            }
        }
    }

    private static MethodNode accessor(ClassNode target, MethodNode method, String fieldName) {
        FieldNode field = target.fields.stream().filter(candidate -> candidate.name.equals(fieldName)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No field " + fieldName + " in " + target.name));
        MethodNode generated = new MethodNode(ACC_PUBLIC, method.name, method.desc, null, null);
        generated.instructions.add(new VarInsnNode(ALOAD, 0));
        Type[] arguments = Type.getArgumentTypes(method.desc);
        if (arguments.length == 0) {
            generated.instructions.add(new FieldInsnNode(GETFIELD, target.name, field.name, field.desc));
            generated.instructions.add(new InsnNode(Type.getType(field.desc).getOpcode(IRETURN)));
        } else {
            generated.instructions.add(new VarInsnNode(arguments[0].getOpcode(ILOAD), 1));
            generated.instructions.add(new FieldInsnNode(PUTFIELD, target.name, field.name, field.desc));
            generated.instructions.add(new InsnNode(RETURN));
        }
        return generated;
    }

    private static MethodNode invokerBridge(ClassNode target, MethodNode method, String invoked) {
        if ((method.access & ACC_STATIC) == 0) {
            throw new IllegalStateException("Only static invokers are supported: " + method.name);
        }
        MethodNode bridge = new MethodNode(ACC_PUBLIC | ACC_STATIC | ACC_SYNTHETIC, method.name, method.desc, null, null);
        if (invoked.equals("<init>")) {
            bridge.instructions.add(new TypeInsnNode(NEW, target.name));
            bridge.instructions.add(new InsnNode(DUP));
            loadArguments(bridge.instructions, method.desc, 0);
            String constructor = Type.getMethodDescriptor(Type.VOID_TYPE, Type.getArgumentTypes(method.desc));
            bridge.instructions.add(new MethodInsnNode(INVOKESPECIAL, target.name, "<init>", constructor, false));
        } else {
            loadArguments(bridge.instructions, method.desc, 0);
            bridge.instructions.add(new MethodInsnNode(INVOKESTATIC, target.name, invoked, method.desc, false));
        }
        bridge.instructions.add(new InsnNode(Type.getReturnType(method.desc).getOpcode(IRETURN)));
        return bridge;
    }

    private static MethodNode copy(MethodNode method, String mixinName, String targetName) {
        MethodNode copy = new MethodNode(method.access, method.name, renamed(method.desc, mixinName, targetName), null,
                method.exceptions.toArray(new String[0]));
        method.accept(new MethodVisitor(ASM9, copy) {
            @Override
            public void visitFieldInsn(int opcode, String owner, String name, String descriptor) {
                super.visitFieldInsn(opcode, owner.equals(mixinName) ? targetName : owner, name, renamed(descriptor, mixinName, targetName));
            }

            @Override
            public void visitMethodInsn(int opcode, String owner, String name, String descriptor, boolean isInterface) {
                boolean own = owner.equals(mixinName);
                super.visitMethodInsn(opcode, own ? targetName : owner, name, renamed(descriptor, mixinName, targetName), !own && isInterface);
            }

            @Override
            public void visitTypeInsn(int opcode, String type) {
                super.visitTypeInsn(opcode, type.equals(mixinName) ? targetName : type);
            }

            @Override
            public void visitFrame(int type, int numLocal, Object[] local, int numStack, Object[] stack) {
                // frames are computed again for the target
            }

            @Override
            public void visitLocalVariable(String name, String descriptor, String signature,
                    org.objectweb.asm.Label start, org.objectweb.asm.Label end, int index) {
                // the mixin's debug names are not carried over
            }
        });
        return copy;
    }

    private static void inject(ClassNode target, MethodNode handler, AnnotationNode inject) {
        String point = annotationValue(annotationList(inject, "at", AnnotationNode.class).get(0), "value", String.class);
        Boolean cancellable = annotationValue(inject, "cancellable", Boolean.class);
        for (MethodNode method : targetMethods(target, handler, inject)) {
            injectInto(target, method, handler, point, cancellable != null && cancellable);
        }
    }

    // At the head of each target method: argument = handler(argument), for its first argument of the handler's type.
    private static void modifyArgument(ClassNode target, MethodNode handler, AnnotationNode modifyVariable) {
        Type type = Type.getReturnType(handler.desc);
        for (MethodNode method : targetMethods(target, handler, modifyVariable)) {
            // Ordinal, index and name settings on the annotation are never read.
            int local = (method.access & ACC_STATIC) != 0 ? 0 : 1;
            for (Type argument : Type.getArgumentTypes(method.desc)) {
                if (argument.equals(type)) {
                    break;
                }
                local += argument.getSize();
            }
            InsnList list = new InsnList();
            list.add(new VarInsnNode(ALOAD, 0));
            list.add(new VarInsnNode(type.getOpcode(ILOAD), local));
            list.add(new MethodInsnNode(INVOKESPECIAL, target.name, handler.name, handler.desc, false));
            list.add(new VarInsnNode(type.getOpcode(ISTORE), local));
            atHead(method, list);
        }
    }

    private static List<MethodNode> targetMethods(ClassNode target, MethodNode handler, AnnotationNode annotation) {
        List<MethodNode> methods = new ArrayList<>();
        // Selectors are matched only by exact name with an optional descriptor. The wildcard and
        // owner-qualified forms that the Mixin library accepts, and its remapping of names, are
        // not handled here.
        for (String selector : annotationList(annotation, "method", String.class)) {
            int descriptorStart = selector.indexOf('(');
            String name = descriptorStart < 0 ? selector : selector.substring(0, descriptorStart);
            String descriptor = descriptorStart < 0 ? null : selector.substring(descriptorStart);
            int found = methods.size();
            for (MethodNode method : target.methods) {
                if (method != handler && method.name.equals(name) && (descriptor == null || descriptor.equals(method.desc))) {
                    methods.add(method);
                }
            }
            if (found == methods.size()) {
                throw new IllegalStateException("No method " + selector + " in " + target.name + " for " + handler.name);
            }
        }
        return methods;
    }

    private static void atHead(MethodNode method, InsnList list) {
        method.instructions.insertBefore(HEADS.computeIfAbsent(method, key -> {
            LabelNode start = new LabelNode();
            key.instructions.insert(start);
            return start;
        }), list);
    }

    private static void injectInto(ClassNode target, MethodNode method, MethodNode handler, String point, boolean cancellable) {
        Type returnType = Type.getReturnType(method.desc);
        boolean returns = returnType.getSort() != Type.VOID;
        int valueLocal = method.maxLocals;
        int callbackLocal = method.maxLocals + 2;
        method.maxLocals += 3;
        if (point.equals("HEAD")) {
            InsnList head = callback(target, method, handler, cancellable, -1, callbackLocal);
            if (cancellable) {
                LabelNode proceed = new LabelNode();
                head.add(new VarInsnNode(ALOAD, callbackLocal));
                head.add(new MethodInsnNode(INVOKEVIRTUAL, CALLBACK_INFO, "isCancelled", "()Z", false));
                head.add(new JumpInsnNode(IFEQ, proceed));
                if (returns) {
                    returnValue(head, callbackLocal, returnType);
                }
                head.add(new InsnNode(returnType.getOpcode(IRETURN)));
                head.add(proceed);
            }
            atHead(method, head);
        } else if (point.equals("RETURN")) {
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (instruction.getOpcode() < IRETURN || instruction.getOpcode() > RETURN) {
                    continue;
                }
                InsnList beforeReturn = new InsnList();
                if (returns) {
                    beforeReturn.add(new VarInsnNode(returnType.getOpcode(ISTORE), valueLocal));
                }
                beforeReturn.add(callback(target, method, handler, cancellable, returns ? valueLocal : -1, callbackLocal));
                if (returns) {
                    returnValue(beforeReturn, callbackLocal, returnType);
                }
                method.instructions.insertBefore(instruction, beforeReturn);
            }
        } else {
            throw new IllegalStateException("Unsupported injection point " + point);
        }
    }

    // Makes the CallbackInfo (with the return value, if any) and calls the handler with this, the arguments it takes, and it.
    private static InsnList callback(ClassNode target, MethodNode method, MethodNode handler, boolean cancellable, int valueLocal, int callbackLocal) {
        boolean returns = Type.getReturnType(method.desc).getSort() != Type.VOID;
        String owner = returns ? CALLBACK_INFO_RETURNABLE : CALLBACK_INFO;
        InsnList list = new InsnList();
        list.add(new TypeInsnNode(NEW, owner));
        list.add(new InsnNode(DUP));
        list.add(new LdcInsnNode(method.name));
        list.add(new InsnNode(cancellable ? ICONST_1 : ICONST_0));
        if (valueLocal >= 0) {
            Type returnType = Type.getReturnType(method.desc);
            list.add(new VarInsnNode(returnType.getOpcode(ILOAD), valueLocal));
            String boxed = boxed(returnType);
            if (boxed != null) {
                list.add(new MethodInsnNode(INVOKESTATIC, boxed, "valueOf", "(" + returnType.getDescriptor() + ")L" + boxed + ";", false));
            }
            list.add(new MethodInsnNode(INVOKESPECIAL, owner, "<init>", "(Ljava/lang/String;ZLjava/lang/Object;)V", false));
        } else {
            list.add(new MethodInsnNode(INVOKESPECIAL, owner, "<init>", "(Ljava/lang/String;Z)V", false));
        }
        list.add(new VarInsnNode(ASTORE, callbackLocal));
        boolean isStatic = (method.access & ACC_STATIC) != 0;
        if (!isStatic) {
            list.add(new VarInsnNode(ALOAD, 0));
        }
        if (Type.getArgumentTypes(handler.desc).length > 1) {
            loadArguments(list, method.desc, isStatic ? 0 : 1);
        }
        list.add(new VarInsnNode(ALOAD, callbackLocal));
        list.add(new MethodInsnNode(isStatic ? INVOKESTATIC : INVOKESPECIAL, target.name, handler.name, handler.desc, false));
        return list;
    }

    private static void returnValue(InsnList list, int callbackLocal, Type returnType) {
        list.add(new VarInsnNode(ALOAD, callbackLocal));
        list.add(new TypeInsnNode(CHECKCAST, CALLBACK_INFO_RETURNABLE));
        list.add(new MethodInsnNode(INVOKEVIRTUAL, CALLBACK_INFO_RETURNABLE, "getReturnValue", "()Ljava/lang/Object;", false));
        String boxed = boxed(returnType);
        list.add(new TypeInsnNode(CHECKCAST, boxed != null ? boxed : returnType.getInternalName()));
        if (boxed != null) {
            list.add(new MethodInsnNode(INVOKEVIRTUAL, boxed, returnType.getClassName() + "Value", "()" + returnType.getDescriptor(), false));
        }
    }

    /** The wrapper class of a primitive type, or null for an object or array. */
    private static String boxed(Type type) {
        return switch (type.getSort()) {
            case Type.BOOLEAN -> "java/lang/Boolean";
            case Type.CHAR -> "java/lang/Character";
            case Type.BYTE -> "java/lang/Byte";
            case Type.SHORT -> "java/lang/Short";
            case Type.INT -> "java/lang/Integer";
            case Type.FLOAT -> "java/lang/Float";
            case Type.LONG -> "java/lang/Long";
            case Type.DOUBLE -> "java/lang/Double";
            default -> null;
        };
    }

    private static void loadArguments(InsnList list, String descriptor, int firstLocal) {
        int local = firstLocal;
        for (Type argument : Type.getArgumentTypes(descriptor)) {
            list.add(new VarInsnNode(argument.getOpcode(ILOAD), local));
            local += argument.getSize();
        }
    }

    private static String renamed(String descriptor, String mixinName, String targetName) {
        return descriptor.replace("L" + mixinName + ";", "L" + targetName + ";");
    }

    private static AnnotationNode annotation(List<AnnotationNode> annotations, String descriptor) {
        if (annotations != null) {
            for (AnnotationNode annotation : annotations) {
                if (annotation.desc.equals(descriptor)) {
                    return annotation;
                }
            }
        }
        return null;
    }

    private static <T> T annotationValue(AnnotationNode annotation, String name, Class<T> type) {
        if (annotation != null && annotation.values != null) {
            for (int index = 0; index < annotation.values.size(); index += 2) {
                if (annotation.values.get(index).equals(name)) {
                    return type.cast(annotation.values.get(index + 1));
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> annotationList(AnnotationNode annotation, String name, Class<T> type) {
        List<T> values = annotationValue(annotation, name, List.class);
        return values == null ? List.of() : values;
    }

    private static String superName(String type) {
        try (InputStream stream = ClassLoader.getSystemResourceAsStream(type + ".class")) {
            return stream == null ? null : new ClassReader(stream).getSuperName();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static ClassNode node(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        return node;
    }

    private static byte[] resource(String name) {
        try (InputStream stream = ClassLoader.getSystemResourceAsStream(name)) {
            if (stream == null) {
                throw new IllegalStateException("Missing mixin resource " + name);
            }
            return stream.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

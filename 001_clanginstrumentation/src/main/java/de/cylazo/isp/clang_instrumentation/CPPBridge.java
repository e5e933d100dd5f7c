/*
 * JavaCPP bindings to the C++ classes declared in LibraryInterface.h. LibraryInterface wraps a
 * native object whose @Virtual methods a Java subclass can override, so the C++ side can call into
 * Java with function descriptors and source positions and get a String back. runClang is the
 * Java-to-native direction, taking a rewritten-file path and a source-file path; include paths are
 * managed through addIncludePath and clearIncludePaths. FunctionDesc and FullFunctionDesc are
 * read-only views of native function descriptors handed to those callbacks.
 */
package de.cylazo.isp.clang_instrumentation;

import java.util.ArrayList;
import java.util.List;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Const;
import org.bytedeco.javacpp.annotation.Platform;
import org.bytedeco.javacpp.annotation.StdString;
import org.bytedeco.javacpp.annotation.Virtual;

/**
 * The relative header path is resolved by JavaCPP's build when it generates the native glue for
 * the nested classes.
 */
@Platform(
    include = {
      "../../../src/LibraryInterface.h",
    })
public class CPPBridge {

  public static class LibraryInterface extends Pointer {

    static {
      // Loads the JNI library generated for this class before any native method runs; without it
      // the first native call fails to link.
      Loader.load();
    }

    public LibraryInterface() {
      // Creates the C++ object and stores its address in this Pointer, so the native methods below
      // act on that instance.
      allocate();
    }

    private native void allocate();

    @Virtual
    public native String checkInstrumentationRequiredFuncReturn(
        final FullFunctionDesc func,
        final @StdString String functionEndPosFile,
        final int functionEndPosLine,
        final int functionEndPosColumn);

    @Virtual
    public native String checkInstrumentationRequiredFuncReturned(
        final FunctionDesc func,
        final FullFunctionDesc callingFunc,
        final @StdString String callPosFile,
        final int callPosLine,
        final int callPosColumn);

    @Virtual
    public native String checkInstrumentationRequiredFuncCall(
        final FunctionDesc func,
        final FullFunctionDesc callingFunc,
        final @StdString String callPosFile,
        final int callPosLine,
        final int callPosColumn);

    @Virtual
    public native String checkInstrumentationRequiredFuncCalled(
        final FullFunctionDesc func,
        final @StdString String funcStartPosFile,
        final int funcStartPosLine,
        final int funcStartPosColumn);

    @Virtual
    public native String checkInstrumentationRequiredWrite(
        final @StdString String target,
        final @StdString String value,
        final FullFunctionDesc func,
        final @StdString String assignPosFile,
        final int assignPosLine,
        final int assignPosColumn);

    @Virtual
    public native String checkInstrumentationRequiredRead(
        final @StdString String earlyOutCondition,
        final @StdString String value,
        final FullFunctionDesc func,
        final @StdString String exprPosFile,
        final int exprPosLine,
        final int exprPosColumn);

    @Virtual
    public native String getUserCbPrefix();

    @Virtual
    public native String getCallbackCode(final @StdString String funcName);

    @Virtual
    public native void reportDiagnostic(
        final @Const @StdString String level,
        final @Const @StdString String text,
        final @Const @StdString String file,
        final int line,
        final int column);

    /**
     * Not virtual, so this call runs the C++ implementation directly.
     */
    public native void runClang(@StdString String rewrittenFile, @StdString String sourceFile);

    public native void addIncludePath(@StdString String includePath);

    public native void clearIncludePaths();
  }

  public static class FunctionDesc extends Pointer {

    static {
      Loader.load();
    }

    /**
     * Java code outside this class cannot construct one, so instances reach Java as callback
     * arguments that already point at native memory.
     */
    private FunctionDesc() {}

    public native @StdString String name();

    public native void name(String name);

    public native @StdString String retType();

    public native void retType(String type);

    public native int parNum();

    public native void parNum(int num);

    /**
     * par is read as an index from 0 to parNum() - 1, which is the range toString walks.
     */
    public native @StdString String parType(final int par);

    @Override
    public String toString() {
      final List<String> params = new ArrayList<>(parNum());
      for (int i = 0; i < parNum(); i++) {
        params.add(parType(i));
      }
      // With return type int, name f and parameter types int and char*, this yields "int f(int,
      // char*)".
      return (retType() + " " + name() + "(" + String.join(", ", params) + ")");
    }
  }

  public static class FullFunctionDesc extends FunctionDesc {

    static {
      Loader.load();
    }

    private FullFunctionDesc() {}

    public native @StdString String parName(final int par);

    @Override
    public String toString() {
      final List<String> params = new ArrayList<>(parNum());
      for (int i = 0; i < parNum(); i++) {
        params.add(parType(i) + " " + parName(i));
      }
      // Like the parent's form, but with names, for example "int f(int a, char* b)".
      return (retType() + " " + name() + "(" + String.join(", ", params) + ")");
    }
  }
}

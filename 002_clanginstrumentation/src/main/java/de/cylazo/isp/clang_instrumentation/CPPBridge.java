/*
 * Exposes a native C++ library to Java through JavaCPP. LibraryInterface wraps a native object
 * whose virtual check, prefix, callback-code and diagnostic methods are implemented in a Java
 * subclass and called from native code, for example while runClang processes a file. FunctionDesc
 * and FullFunctionDesc wrap native function descriptions that are passed to those callbacks,
 * reading name, return type and parameters through native accessors. Each nested class loads the
 * native library in its static initializer before any of its native methods run.
 */
package de.cylazo.isp.clang_instrumentation;

import java.util.ArrayList;
import java.util.List;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Platform;
import org.bytedeco.javacpp.annotation.StdString;
import org.bytedeco.javacpp.annotation.Virtual;

/**
 * Use JavaCpp to make some classes of the native part available from within Java
 */
@Platform(include = "../../../src/LibraryInterface.h")
public class CPPBridge {

	// Interface methods implemented in the native part are transferred using JavaCPP
	// @StdString needs to be used to interact between Java String and C++ std::string
	// Pointer needs to be used for pointers to complex types
	public static class LibraryInterface extends Pointer {
		static {
			// Loading here ensures the native library exists before allocate or any native method
			// is called; otherwise those calls cannot be linked.
			Loader.load();
		}

		private native void allocate();

		public LibraryInterface() {
			// Creates the backing native object and binds its address to this Pointer, so the
			// virtual overrides can be dispatched to it.
			allocate();
		}

		/**
		 * Pure virtual on the native side: native code calls the Java override.
		 */
		@Virtual(true)
		public native String checkInstrumentationRequiredFuncReturn(FullFunctionDesc fun, @StdString String filename,
				int line, int column);

		@Virtual(true)
		public native String checkInstrumentationRequiredFuncReturned(FunctionDesc fun, FullFunctionDesc ctx,
				@StdString String filename, int line, int column);

		@Virtual(true)
		public native String checkInstrumentationRequiredFuncCall(FunctionDesc fun, FullFunctionDesc ctx,
				@StdString String filename, int line, int column);

		@Virtual(true)
		public native String checkInstrumentationRequiredFuncCalled(FullFunctionDesc fun, @StdString String filename,
				int line, int column);

		@Virtual(true)
		public native String checkInstrumentationRequiredWrite(@StdString String varName, @StdString String varType,
				FullFunctionDesc ctx, @StdString String filename, int line, int column);

		@Virtual(true)
		public native String checkInstrumentationRequiredRead(@StdString String varName, @StdString String varType,
				FullFunctionDesc ctx, @StdString String filename, int line, int column);

		@Virtual(true)
		public native String getUserCbPrefix();

		@Virtual(true)
		public native String getCallbackCode(@StdString String file);

		@Virtual(true)
		public native void reportDiagnostic(@StdString String kind, @StdString String message,
				@StdString String filename, int line, int column);

		/**
		 * Not virtual: this is implemented in the native library.
		 */
		public native void runClang(@StdString String Filename, @StdString String ProviderName);

		public native void addIncludePath(@StdString String path);

		public native void clearIncludePaths();
	}

	// Description of a C function: function name, return type, parameter types
	public static class FunctionDesc extends Pointer {
		static {
			Loader.load();
		}

		@StdString
		public native String name();

		public native void name(String n);

		@StdString
		public native String retType();

		public native void retType(String n);

		public native int parNum();

		public native void parNum(int n);

		@StdString
		public native String parType(int i);

		@Override
		public String toString() {
			// parNum is re-read natively on each loop test; the list is only presized with it.
			List<String> params = new ArrayList<>(parNum());
			for (int i = 0; i < parNum(); i++) {
				params.add(parType(i));
			}
			// With name f, return type int and parameter types int and char*, this yields "int
			// f(int, char*)".
			return retType() + " " + name() + "(" + String.join(", ", params) + ")";
		}

		/**
		 * Private, so Java code cannot create descriptions and receives them as callback arguments
		 * instead.
		 */
		private FunctionDesc() {
			super();
		}
	}

	// Function description that additionally provides the parameter names
	public static class FullFunctionDesc extends FunctionDesc {
		static {
			Loader.load();
		}

		@StdString
		public native String parName(int i);

		@Override
		public String toString() {
			List<String> params = new ArrayList<>(parNum());
			for (int i = 0; i < parNum(); i++) {
				// With parameter names a and b, this yields "int f(int a, char* b)".
				params.add(parType(i) + " " + parName(i));
			}
			return retType() + " " + name() + "(" + String.join(", ", params) + ")";
		}

		private FullFunctionDesc() {
			super();
		}
	}

}

/*
 * Namespace of callback interfaces whose methods take no arguments, one typed value, one
 * Serializable value, any number of objects, or split into two separate actions. The combined
 * interfaces stack these into chains, so an implementer of one must supply every method it
 * inherits.
 */
package com.quarovan.chrpandroid.callback;

import java.io.Serializable;

public  class ActionCallBack {
    public interface CallBackA {
        void callBack();
    }

    public interface CallBackG {
        void callBackA();

        void callBackB();
    }

    public interface CallBackF<T> {
        void callBack(T content);
    }

    public interface CallBackC<T> {
        void callBack(T content);
    }

    public interface CallBackE {
        void callBack(Object... args);
    }

    public interface CallBackD<T extends Serializable> {
        void callBack(T data);
    }

    public interface CallBackB {
        void callBack(Object content);
    }

    //回调接口
    public interface CallBackL extends CallBackK, CallBackF {
    }

    /**
     * Its parents are used as raw types, so an implementer of CallBackK, and so of CallBackL,
     * writes four callBack overloads: one with no arguments, one taking Object (shared by B and
     * the raw C and F), one taking Serializable (raw D) and one taking Object varargs (E).
     */
    public interface CallBackK extends CallBackJ, CallBackE {
    }

    public interface CallBackJ extends CallBackI, CallBackD {
    }

    public interface CallBackI extends CallBackH, CallBackC {
    }

    public interface CallBackH extends CallBackA, CallBackB {
    }

    /**
     * Requires those four callBack overloads plus CallBackG's callBackA and callBackB.
     */
    public interface CallBackS extends CallBackL, CallBackG {
    }

    public interface CallBackT extends CallBackA, CallBackG {
    }
    //回调接口 end
}

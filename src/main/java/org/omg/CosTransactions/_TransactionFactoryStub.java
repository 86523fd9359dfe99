/*
 * Client-side CORBA stub for the transaction factory. Each operation loops until it gets a result,
 * either by marshaling the call to a remote object or by calling a colocated servant directly.
 * Remote calls write the arguments, invoke the request and read back a Control. A remarshal
 * restarts the loop, and a user exception becomes an UNKNOWN system exception.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

public class _TransactionFactoryStub extends ObjectImpl implements TransactionFactory {
   /**
    * The single repository ID that _ids reports for type checks and narrowing.
    */
   private static final String[] _ob_ids_ = new String[]{"IDL:omg.org/CosTransactions/TransactionFactory:1.0"};
   /**
    * Resolved once at class load and passed to preinvoke, so a local servant must implement the
    * operations interface; a failed lookup surfaces as NoClassDefFoundError.
    */
   public static final Class _ob_opsClass = classForName("org.omg.CosTransactions.TransactionFactoryOperations");

   public String[] _ids() {
      return _ob_ids_;
   }

   public Control create(int timeout) {
      // Loops so that a remarshal exception, or a null servant from preinvoke, retries the call,
      // possibly on the other path.
      while(true) {
         if (!this._is_local()) {
            OutputStream out = null;
            InputStream in = null;

            try {
               out = this._request("create", true);
               out.write_ulong(timeout);
               in = this._invoke(out);
               return ControlHelper.read(in);
            } catch (RemarshalException e) {
               // retry the request
            } catch (ApplicationException e) {
               String id = e.getId();
               in = e.getInputStream();
               // No user exceptions are expected here, so the reported repository id is only
               // carried into the system exception's message.
               throw new UNKNOWN("Unexpected User Exception: " + id);
            } finally {
               // Runs on every exit, including a retry; in is still null if invoke never returned.
               this._releaseReply(in);
            }
         } else {
            ServantObject servantObject = this._servant_preinvoke("create", _ob_opsClass);
            // A null servant means the object can't be called locally, so the loop tries again.
            if (servantObject != null) {
               TransactionFactoryOperations servant = (TransactionFactoryOperations)servantObject.servant;

               Control result;
               try {
                  result = servant.create(timeout);
               } finally {
                  // Runs even if the servant throws, so every preinvoke is matched by a
                  // postinvoke.
                  this._servant_postinvoke(servantObject);
               }

               return result;
            }
         }
      }
   }

   public Control recreate(PropagationContext context) {
      while(true) {
         if (!this._is_local()) {
            OutputStream out = null;
            InputStream in = null;

            try {
               out = this._request("recreate", true);
               PropagationContextHelper.write(out, context);
               in = this._invoke(out);
               return ControlHelper.read(in);
            } catch (RemarshalException e) {
               // retry the request
            } catch (ApplicationException e) {
               String id = e.getId();
               in = e.getInputStream();
               throw new UNKNOWN("Unexpected User Exception: " + id);
            } finally {
               this._releaseReply(in);
            }
         } else {
            ServantObject servantObject = this._servant_preinvoke("recreate", _ob_opsClass);
            if (servantObject != null) {
               TransactionFactoryOperations servant = (TransactionFactoryOperations)servantObject.servant;

               Control result;
               try {
                  result = servant.recreate(context);
               } finally {
                  this._servant_postinvoke(servantObject);
               }

               return result;
            }
         }
      }
   }

   /**
    * Turns the checked lookup failure into an Error so it can be used in a static field
    * initializer.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}

/*
 * Defines Envelope, a protobuf-lite message with a string name (field 1) and two nested messages,
 * Data (field 2) and Extra (field 3). Its own setters are private, so callers change values only
 * through Builder, which copies the wrapped instance before each write. Serialization writes only
 * fields that differ from their defaults, and the computed size is cached after the first call.
 * GeneratedMessageLite routes parsing, builder creation and parser lookup through dynamicMethod,
 * and the immutable DEFAULT_INSTANCE seeds every builder and the shared parser.
 */
package com.networkbench.protocol.model.message;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class EnvelopeProto {
  private EnvelopeProto() {}
  /**
   * Envelope declares no extensions, so there is nothing to register and the registry is left
   * untouched.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
  public  static final class Envelope extends
      GeneratedMessageLite<
        Envelope, Envelope.Builder> implements
      MessageLiteOrBuilder {
    private Envelope() {
      // An unset name is the empty string rather than null, which is what writeTo,
      // getSerializedSize and VISIT test with isEmpty().
      name_ = "";
    }
    public static final int NAME_FIELD_NUMBER = 1;
    private String name_;
    public String getName() {
      return name_;
    }
    private void setName(
        String value) {
      // Null is rejected; an empty string is accepted and then leaves field 1 out of the
      // serialized form.
      if (value == null) {
    throw new NullPointerException();
  }
  
      name_ = value;
    }

    public static final int DATA_FIELD_NUMBER = 2;
    private com.networkbench.protocol.model.message.data.Data data_;
    public com.networkbench.protocol.model.message.data.Data getData() {
      // Never returns null: an unset field yields the shared default Data, so this getter alone
      // cannot tell unset apart from explicitly set to the default.
      return data_ == null ? com.networkbench.protocol.model.message.data.Data.getDefaultInstance() : data_;
    }
    private void setData(com.networkbench.protocol.model.message.data.Data value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      data_ = value;
    }
    private void mergeData(com.networkbench.protocol.model.message.data.Data.Builder builderForValue) {
      // Replaces data_ outright with the builder's built value; any existing Data is not combined
      // with it.
      data_ = builderForValue.build();
    }

    public static final int EXTRA_FIELD_NUMBER = 3;
    private com.networkbench.protocol.model.message.extra.Extra extra_;
    public com.networkbench.protocol.model.message.extra.Extra getExtra() {
      return extra_ == null ? com.networkbench.protocol.model.message.extra.Extra.getDefaultInstance() : extra_;
    }
    private void setExtra(com.networkbench.protocol.model.message.extra.Extra value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      extra_ = value;
    }
    private void mergeExtra(com.networkbench.protocol.model.message.extra.Extra.Builder builderForValue) {
      // Like mergeData, this overwrites extra_ with the built message instead of combining the
      // two.
      extra_ = builderForValue.build();
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (!name_.isEmpty()) {
        output.writeString(1, getName());
      }
      // Presence is tested on the raw field, so a Data explicitly set to its default instance is
      // still written, as an empty nested message.
      if (data_ != null) {
        output.writeMessage(2, getData());
      }
      if (extra_ != null) {
        output.writeMessage(3, getExtra());
      }
      // Unknown fields kept from parsing are written back last, so they survive a
      // parse-and-reserialize round trip.
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // -1 marks a size not yet computed; any other value is returned from the cache without
      // recounting.
      if (size != -1) return size;

      size = 0;
      if (!name_.isEmpty()) {
        // These conditions mirror writeTo exactly; if one side changes and the other does not, the
        // length prefix used for this message will not match the bytes written.
        size += CodedOutputStream
          .computeStringSize(1, getName());
      }
      if (data_ != null) {
        size += CodedOutputStream
          .computeMessageSize(2, getData());
      }
      if (extra_ != null) {
        size += CodedOutputStream
          .computeMessageSize(3, getExtra());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }



    public static Envelope parseFrom(
        byte[] data)
        throws InvalidProtocolBufferException {
      // Parses a whole buffer against DEFAULT_INSTANCE; malformed input surfaces as
      // InvalidProtocolBufferException.
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
      // Each builder starts from the immutable default, and copyOnWrite keeps DEFAULT_INSTANCE
      // itself from being modified.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(Envelope prototype) {
      // Copies prototype's set fields into a fresh builder; prototype is not changed.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Envelope, Builder> implements
        MessageLiteOrBuilder {
      private Builder() {
        // The builder wraps DEFAULT_INSTANCE until the first setter, where copyOnWrite swaps in a
        // private mutable copy.
        super(DEFAULT_INSTANCE);
      }


      public String getName() {
        return instance.getName();
      }
      public Builder setName(
          String value) {
        // copyOnWrite must come before touching instance, otherwise the write would land on a
        // shared, immutable message.
        copyOnWrite();
        instance.setName(value);
        return this;
      }

      public com.networkbench.protocol.model.message.data.Data getData() {
        return instance.getData();
      }
      public Builder setData(com.networkbench.protocol.model.message.data.Data value) {
        copyOnWrite();
        instance.setData(value);
        return this;
      }
      public Builder setData(
          com.networkbench.protocol.model.message.data.Data.Builder builderForValue) {
        copyOnWrite();
        // Goes through mergeData, which overwrites Data with builderForValue.build() rather than
        // merging into the current value.
        instance.mergeData(builderForValue);
        return this;
      }

      public com.networkbench.protocol.model.message.extra.Extra getExtra() {
        return instance.getExtra();
      }
      public Builder setExtra(com.networkbench.protocol.model.message.extra.Extra value) {
        copyOnWrite();
        instance.setExtra(value);
        return this;
      }
      public Builder setExtra(
          com.networkbench.protocol.model.message.extra.Extra.Builder builderForValue) {
        copyOnWrite();
        instance.mergeExtra(builderForValue);
        return this;
      }
    }

    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Envelope();
        }
        case IS_INITIALIZED: {
          
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          Envelope other = (Envelope) arg1;
          // VISIT combines this message with other field by field; for name the visitor is told
          // whether each side is non-empty, and nested messages go through visitMessage.
          name_ = visitor.visitString(!name_.isEmpty(), name_,
              !other.name_.isEmpty(), other.name_);
          data_ = visitor.visitMessage(data_, other.data_);
          extra_ = visitor.visitMessage(extra_, other.extra_);
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              // Tags pack field number and wire type as (field << 3) | type: 10 is field 1
              // length-delimited, 18 is field 2, 26 is field 3, and 0 means end of input.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unrecognized tags are kept in unknownFields; a false return, as for an
                  // end-group tag, ends the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                case 10: {
                  // Bytes that are not valid UTF-8 are rejected with
                  // InvalidProtocolBufferException, which is caught below.
                  String s = input.readStringRequireUtf8();

                  name_ = s;
                  break;
                }
                case 18: {
                  com.networkbench.protocol.model.message.data.Data.Builder subBuilder = null;
                  // If Data already appeared earlier in the stream, the new occurrence is merged
                  // into the old one instead of replacing it, so repeated field-2 records combine.
                  if (data_ != null) {
                    subBuilder = data_.toBuilder();
                  }
                  data_ = input.readMessage(com.networkbench.protocol.model.message.data.Data.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(data_);
                    data_ = subBuilder.buildPartial();
                  }

                  break;
                }
                case 26: {
                  com.networkbench.protocol.model.message.extra.Extra.Builder subBuilder = null;
                  if (extra_ != null) {
                    subBuilder = extra_.toBuilder();
                  }
                  extra_ = input.readMessage(com.networkbench.protocol.model.message.extra.Extra.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(extra_);
                    extra_ = subBuilder.buildPartial();
                  }

                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Parse errors are wrapped in RuntimeException with this partly filled message
              // attached, for the caller to unwrap.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking on the volatile PARSER creates the parser once even when
          // several threads ask at the same time.
          if (PARSER == null) {    synchronized (Envelope.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<Envelope>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Reached only for a MethodToInvoke value that no case above handles.
      throw new UnsupportedOperationException();
    }


    private static final Envelope DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Envelope();
      // The default instance is frozen at class load, so getDefaultInstance, the builders and the
      // parser can all share it.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static Envelope getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Envelope> PARSER;

    public static Parser<Envelope> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


}
